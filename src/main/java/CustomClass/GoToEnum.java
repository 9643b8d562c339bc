/*
 * Lists the jump commands a notice can carry, each with an integer code and a display label, and
 * converts in both directions. valueOf(int) maps a code to a constant, and NameOf maps a
 * constant's identifier to it, ignoring case. Page targets use 100000 to 100014 and special
 * actions use 200003 to 200006. None holds -1 and is the fallback of both lookups.
 */
package CustomClass;

	public enum GoToEnum {
		None(-1,"未知信息"),
		WebSite(100000,"跳转到网页"),
		Garage(100001,"跳转到商户信息"),
		Wares(100002,"跳转到代金券"),
		WashOrder(100003,"跳转到洗车订单"),
		PayOrder(100004,"跳转到支付订单"),
		Mall(100005,"跳转到商城"),
		MemberCard(100006,"跳转到会员卡"),
		Personal(100007,"个人中心"),
		Share(100008,"分享"),
		SaoMao(100009,"二维码"),
		PayOrderInfo(100010,"跳转到支付订单详情"),
		WashOrderInfo(100011,"跳转到洗车订单详情"),
		Login(100012,"跳转到登录"),
		GarageMall(100013,"跳转到独立商城"),
		HelpWare(100014,"跳转到推送呼救套餐"),
		
		/**
		 * Special actions start at 200003, so codes 200000 to 200002 have no constant and map to
		 * None.
		 */
		Intent(200003,"特殊跳转"),
		Logout(200004,"注销"),
		UpDate(200005,"更新"),
		CloseThis(200006,"关闭当前页面"),
		;
		
		/**
		 * Display label, which stays empty only when the one-argument constructor is used.
		 */
		private String m_Name = "";
		private final int m_Value;

		/**
		 * Overloads the built-in valueOf(String). Every constant except None has a case here, so
		 * 100013 gives GarageMall, while a code in a gap such as 200001, or -1 itself, gives None.
		 */
		public static GoToEnum valueOf(int value) {
			GoToEnum gte = GoToEnum.None;
			switch (value)
			{
			case 100000:
				gte = GoToEnum.WebSite;
				break;
			case 100001:
				gte = GoToEnum.Garage;
				break;
			case 100002:
				gte = GoToEnum.Wares;
				break;
			case 100003:
				gte = GoToEnum.WashOrder;
				break;
			case 100004:
				gte = GoToEnum.PayOrder;
				break;
			case 100005:
				gte = GoToEnum.Mall;
				break;
			case 100006:
				gte = GoToEnum.MemberCard;
				break;
			case 100007:
				gte = GoToEnum.Personal;
				break;
			case 100008:
				gte = GoToEnum.Share;
				break;
			case 100009:
				gte = GoToEnum.SaoMao;
				break;
			case 100010:
				gte = GoToEnum.PayOrderInfo;
				break;
			case 100011:
				gte = GoToEnum.WashOrderInfo;
				break;
			case 100012:
				gte = GoToEnum.Login;
				break;
			case 100013:
				gte = GoToEnum.GarageMall;
				break;
			case 100014:
				gte = GoToEnum.HelpWare;
				break;
				
			case 200003:
				gte = GoToEnum.Intent;
				break;
			case 200004:
				gte = GoToEnum.Logout;
				break;
			case 200005:
				gte = GoToEnum.UpDate;
				break;
			case 200006:
				gte = GoToEnum.CloseThis;
				break;
			default:
				gte = GoToEnum.None;
				break;
			}
			return gte;
		}

		 /**
		  * Compares against the constant identifier from toString(), not the label from getName().
		  * So "website" or "WEBSITE" yield WebSite and "saomao" yields SaoMao, while a label
		  * string or "none" yields None. Every constant other than None has a branch, tested in
		  * order until one matches. A null name throws NullPointerException at the first
		  * toLowerCase call.
		  */
		 public static GoToEnum NameOf(String name)
         {
             return name.toLowerCase().equals(GoToEnum.WebSite.toString().toLowerCase()) ? GoToEnum.WebSite
                     : name.toLowerCase().equals(GoToEnum.Garage.toString().toLowerCase()) ? GoToEnum.Garage
                             : name.toLowerCase().equals(GoToEnum.Wares.toString().toLowerCase()) ? GoToEnum.Wares
                                     : name.toLowerCase().equals(GoToEnum.GarageMall.toString().toLowerCase()) ? GoToEnum.GarageMall
                                             : name.toLowerCase().equals(GoToEnum.HelpWare.toString().toLowerCase()) ? GoToEnum.HelpWare
                                             : name.toLowerCase().equals(GoToEnum.WashOrder.toString().toLowerCase()) ? GoToEnum.WashOrder
                                             : name.toLowerCase().equals(GoToEnum.PayOrder.toString().toLowerCase()) ? GoToEnum.PayOrder
                                             : name.toLowerCase().equals(GoToEnum.Mall.toString().toLowerCase()) ? GoToEnum.Mall
                                             : name.toLowerCase().equals(GoToEnum.MemberCard.toString().toLowerCase()) ? GoToEnum.MemberCard
                                             : name.toLowerCase().equals(GoToEnum.Personal.toString().toLowerCase()) ? GoToEnum.Personal
                                             : name.toLowerCase().equals(GoToEnum.Share.toString().toLowerCase()) ? GoToEnum.Share
                                             : name.toLowerCase().equals(GoToEnum.SaoMao.toString().toLowerCase()) ? GoToEnum.SaoMao
                                             : name.toLowerCase().equals(GoToEnum.PayOrderInfo.toString().toLowerCase()) ? GoToEnum.PayOrderInfo
                                             : name.toLowerCase().equals(GoToEnum.WashOrderInfo.toString().toLowerCase()) ? GoToEnum.WashOrderInfo
                                             : name.toLowerCase().equals(GoToEnum.Login.toString().toLowerCase()) ? GoToEnum.Login
                                             
                    					: name.toLowerCase().equals(GoToEnum.Intent.toString().toLowerCase()) ? GoToEnum.Intent
                    					: name.toLowerCase().equals(GoToEnum.Logout.toString().toLowerCase()) ? GoToEnum.Logout
                    					: name.toLowerCase().equals(GoToEnum.UpDate.toString().toLowerCase()) ? GoToEnum.UpDate
                    					: name.toLowerCase().equals(GoToEnum.CloseThis.toString().toLowerCase()) ? GoToEnum.CloseThis
                                     : GoToEnum.None;
         }

		/**
		 * Leaves the label empty, and no listed constant uses this form.
		 */
		private GoToEnum(int value) {
			this.m_Value = value;
		}

		private GoToEnum(int value,String name) {
			this.m_Value = value;
			this.m_Name = name;
		}

		public int getValue() {
			return this.m_Value;
		}

		/**
		 * Returns the display label, which NameOf never matches against.
		 */
		public String getName() {
			return this.m_Name;
		}
	}
