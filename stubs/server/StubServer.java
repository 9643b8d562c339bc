// Stand-in for the app's server, which cannot be had here: a small working replacement that speaks
// the app's protocol (one BSON document per message, replies carry RID, Code 0 for success and a
// Message on failure) on 127.0.0.1. Its state is loaded from seed.json beside it and lives in memory.
// Start it alone with: mvn -q compile exec:java -Dexec.mainClass=server.StubServer -Dport=20000
package server;

import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bson.BSON;
import org.bson.BSONObject;
import org.bson.BasicBSONObject;
import org.bson.types.BasicBSONList;
import org.bson.types.ObjectId;

public class StubServer {
	public static void main(String[] args) throws Exception {
		StubServer server = new StubServer(new File(System.getProperty("seed", "stubs/server/seed.json")));
		server.Start(Integer.getInteger("port", 20000));
		System.out.println("StubServer listening on 127.0.0.1:" + server.Port());
	}

	/** Codes "texted" by GetIdentifyCode, by phone number: the server cannot send an SMS. */
	public final Map<String, String> Codes = new HashMap<String, String>();
	/** The requests received, in order, as the server prints them. */
	public final List<String> Requests = new CopyOnWriteArrayList<String>();
	final File m_Seed;
	BasicDBObject m_Data;
	ServerSocket m_Socket;
	HttpServer m_Http;
	final List<Connection> m_Connections = new CopyOnWriteArrayList<Connection>();
	final SecureRandom m_Random = new SecureRandom();

	public StubServer(File seed) throws IOException {
		m_Seed = seed;
		Load();
	}

	/** (Re)loads the state from the seed file; times in it are given as minutes before now. */
	public synchronized void Load() throws IOException {
		m_Data = BasicDBObject.parse(new String(Files.readAllBytes(m_Seed.toPath()), StandardCharsets.UTF_8));
		for (String collection : new String[] { "Requirements", "Runnings" }) {
			for (Object doc : List(m_Data, collection)) {
				Stamp((BasicBSONObject) doc);
			}
		}
		Codes.clear();
		Requests.clear();
	}

	/**
	 * Times in the seed are given as DaysAgo and MinutesAgo: the time that many days and minutes
	 * before now, kept within its day (shortly after midnight, in the same order).
	 */
	static void Stamp(BasicBSONObject doc) {
		LocalDateTime day = LocalDateTime.now().minusDays(doc.getInt("DaysAgo", 0));
		int minutes = doc.getInt("MinutesAgo", 0);
		LocalDateTime time = day.minusMinutes(minutes);
		// The floor is midnight of the shifted day plus (1000 - MinutesAgo) milliseconds, so items
		// that would fall before midnight stay inside their day and keep their order. For example,
		// with DaysAgo 1 and MinutesAgo 30 at 00:10 now, the time would be 23:40 two days back, so
		// it is clamped to 00:00:00.970 yesterday. The order only holds for MinutesAgo below 1000.
		LocalDateTime first = day.toLocalDate().atStartOfDay().plusNanos((1000 - minutes) * 1000000L);
		doc.put("Time", Date.from((time.isBefore(first) ? first : time).atZone(ZoneId.systemDefault()).toInstant()));
	}

	public void Start(int port) throws IOException {
		m_Socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		// the app's downloads (the update package) are served over HTTP on a port of its own
		m_Http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		m_Http.createContext("/", exchange -> {
			File file = new File(m_Seed.getParentFile(), Version().getString("File"));
			if (!exchange.getRequestURI().getPath().equals("/" + file.getName()) || !file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] data = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, data.length);
				exchange.getResponseBody().write(data);
			}
			exchange.close();
		});
		m_Http.start();
		Thread accept = new Thread(() -> {
			while (!m_Socket.isClosed()) {
				try {
					Connection connection = new Connection(m_Socket.accept());
					m_Connections.add(connection);
					connection.start();
				} catch (IOException e) {
				}
			}
		}, "StubServer");
		accept.setDaemon(true);
		accept.start();
	}

	public int Port() {
		return m_Socket.getLocalPort();
	}

	/** A refused request: Code 1 with its Message, and what else the reply should carry. */
	static class Refuse extends Exception {
		final BasicDBObject Reply;

		Refuse(String message) {
			super(message);
			Reply = new BasicDBObject("Code", 1).append("Message", message);
		}

		Refuse With(String key, Object value) {
			Reply.append(key, value);
			return this;
		}
	}

	/** One client: reads its requests in order and answers each; pushes go out through Send. */
	class Connection extends Thread {
		final Socket m_Client;
		ObjectId m_UserID = null;

		Connection(Socket client) {
			m_Client = client;
			setDaemon(true);
		}

		@Override
		public void run() {
			try {
				InputStream in = m_Client.getInputStream();
				while (true) {
					BSONObject request = Read(in);
					Requests.add((String) request.get("Request"));
					BasicDBObject reply;
					// Handlers run one at a time under the server's lock, so all connections share
					// m_Data without races. Any unexpected RuntimeException is turned into a
					// generic Code 1 reply, for example a failed cast, a NumberFormatException, or
					// a subList index out of range.
					synchronized (StubServer.this) {
						try {
							reply = Answer(this, (String) request.get("Request"), (BasicBSONObject) request);
							reply.put("Code", 0);
						} catch (Refuse refuse) {
							reply = refuse.Reply;
						} catch (RuntimeException e) {
							reply = new BasicDBObject("Code", 1).append("Message", "请求数据有误");
						}
					}
					reply.put("RID", request.get("RID"));
					System.out.println(request.get("Request") + " -> " + reply.get("Code"));
					Send(reply);
				}
			} catch (IOException e) {
			} finally {
				m_Connections.remove(this);
				try {
					m_Client.close();
				} catch (IOException e) {
				}
			}
		}

		synchronized void Send(BSONObject message) {
			try {
				OutputStream out = m_Client.getOutputStream();
				out.write(BSON.encode(message));
				out.flush();
			} catch (IOException e) {
			}
		}
	}

	public static BSONObject Read(InputStream in) throws IOException {
		byte[] size = in.readNBytes(4);
		if (size.length < 4) {
			throw new EOFException();
		}
		// The BSON length prefix is little-endian and counts its own four bytes. For example, the
		// bytes 16 00 00 00 mean 22, so 18 more bytes are read. The minimum of 5 is the size of an
		// empty document.
		int length = (size[0] & 0xff) | (size[1] & 0xff) << 8 | (size[2] & 0xff) << 16 | (size[3] & 0xff) << 24;
		if (length < 5 || length > 64 * 1024 * 1024) {
			throw new IOException("bad length " + length);
		}
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		packet.write(size);
		byte[] rest = in.readNBytes(length - 4);
		if (rest.length < length - 4) {
			throw new EOFException();
		}
		packet.write(rest);
		return BSON.decode(packet.toByteArray());
	}

	BasicDBObject Answer(Connection c, String request, BasicBSONObject q) throws Refuse {
		switch (String.valueOf(request)) {
		case "GetIdentifyCode":
			return GetIdentifyCode(q.getString("PhoneNum"));
		case "Login":
			return Login(c, q.getString("PhoneNum"), q.getString("Password"));
		case "AutoLogin":
			return AutoLogin(c, (ObjectId) q.get("UserID"), q.getString("UToken"));
		case "ChangePassword":
			User(c).put("Password", MD5(q.getString("Password")));
			return new BasicDBObject("Message", "密码已修改");
		case "VersionUpdate":
			return VersionUpdate(q.getString("Version"));
		case "LoadGridFile":
			BasicBSONObject file = Find("Files", "_id", q.get("FileID"));
			if (file == null) {
				throw new Refuse("文件不存在");
			}
			return new BasicDBObject("_id", file.get("_id")).append("Data", file.get("Data"));
		case "SpeedParts.QueryPartsProviderPermissions":
			return Permissions(User(c));
		case "SpeedParts.GetPartsRequirements":
			return Requirements(Merchant(c, q.get("PartsProviderID"), QUOTE), (Date) q.get("StartDate"), (Date) q.get("EndDate"));
		case "SpeedParts.GetPartsRequirementInfo":
			return RequirementInfo(Merchant(c, q.get("PartsProviderID"), QUOTE).get("_id"), Requirement(q.get("PartsRequirementID")));
		case "SpeedParts.QuoteForPartsRequirement":
			return Quote(Merchant(c, q.get("PartsProviderID"), QUOTE).get("_id"), Requirement(q.get("PartsProviderQuotesID")), q);
		case "SpeedParts.DiscardPartsRequirement":
			List(Requirement(q.get("PartsRequirementID")), "Discarded").add(Merchant(c, q.get("PartsProviderID"), QUOTE).get("_id"));
			return new BasicDBObject("Message", "已放弃该需求");
		case "SpeedParts.GetPermissionNames":
			return new BasicDBObject("PermissionNames", m_Data.get("PermissionNames"));
		case "GetMerchantStaffs":
			BasicDBList staffs = new BasicDBList();
			for (Object staff : List(Merchant(c, q.get("MerchantID"), STAFF), "Staffs")) {
				staffs.add(Copy((BasicBSONObject) staff, "_id", "Name", "PhoneNum", "JobName", "Permissions"));
			}
			return new BasicDBObject("StaffList", staffs);
		case "AddMerchantStaff":
			return AddStaff(Merchant(c, q.get("MerchantID"), STAFF), q);
		case "ChangeStaffInfo":
			BasicBSONObject staff = Staff(c, q.get("StaffID"));
			staff.put("Name", q.getString("Name"));
			staff.put("JobName", q.getString("JobName"));
			staff.put("Permissions", q.get("Permissions"));
			return new BasicDBObject("Message", "员工信息已修改");
		case "DeleteMerchantStaff":
			List(Merchant(c, q.get("MerchantID"), STAFF), "Staffs").remove(Staff(c, q.get("StaffID")));
			return new BasicDBObject("Message", "员工已删除");
		case "GetAccountInfo":
			return Copy(Merchant(c, q.get("AccountID"), ACCOUNT), "Balance", "FrozenAmount", "BankAccount");
		case "ChangeBankAccount":
			Merchant(c, q.get("AccountID"), ACCOUNT).put("BankAccount",
					Copy(q, "BankName", "DepositBank", "BankAccount", "AccountName"));
			return new BasicDBObject("Message", "银行卡已保存");
		case "DrawCash":
			return DrawCash(Merchant(c, q.get("AccountID"), ACCOUNT), q.getInt("Amount"));
		case "SpeedParts.GetKeywords":
			BasicDBList keywords = new BasicDBList();
			for (Object entry : Of(List(m_Data, "Keywords"), "PartsProviderID", Merchant(c, q.get("PartsProviderID"), KEYWORD).get("_id"))) {
				keywords.add(Copy((BasicBSONObject) entry, "_id", "CarBrandName", "CarType", "Keywords"));
			}
			return new BasicDBObject("KeywordsList", keywords);
		case "SpeedParts.AddKeywords":
			return AddKeywords(Merchant(c, q.get("PartsProviderID"), KEYWORD).get("_id"), q);
		case "SpeedParts.DelKeywords":
			List(m_Data, "Keywords").remove(Keyword(Merchant(c, q.get("PartsProviderID"), KEYWORD).get("_id"), q.get("KeywordID")));
			return new BasicDBObject("Message", "关键词已删除");
		case "GetCarModelList":
			BasicDBList models = new BasicDBList();
			for (Object model : Of(List(m_Data, "CarModels"), "ParentID", q.get("ParentID"))) {
				BasicDBObject row = Copy((BasicBSONObject) model, "_id", "Name");
				if (q.getBoolean("WithImage", false)) {
					row.put("ImageID", ((BasicBSONObject) model).get("ImageID"));
				}
				models.add(row);
			}
			return new BasicDBObject("ModelList", models);
		case "GetHelpText":
			String help = ((BasicBSONObject) m_Data.get("HelpTexts")).getString(q.getString("HelpName"));
			if (help == null) {
				throw new Refuse("没有这篇帮助");
			}
			return new BasicDBObject("HelpText", help);
		case "GetAccountRunnings":
			return Runnings(Merchant(c, q.get("AccountID"), ACCOUNT).get("_id"), (Date) q.get("StartDate"),
					(Date) q.get("EndDate"), q.getInt("PageIndex"));
		default:
			throw new Refuse("未知请求：" + request);
		}
	}

	// ---- users

	BasicDBObject GetIdentifyCode(String phone) throws Refuse {
		if (Find("Users", "PhoneNum", phone) == null) {
			BasicBSONObject service = (BasicBSONObject) m_Data.get("Service");
			throw new Refuse("该手机号尚未注册").With("Dialog", Dialog("提示", "该手机号尚未注册，请联系客服开通",
					Button("联系客服", Action("Dial", service.getString("Phone"))),
					Button("了解入驻", Action("Url", service.getString("JoinUrl")))));
		}
		String code = String.format("%06d", m_Random.nextInt(1000000));
		Codes.put(phone, code);
		System.out.println("SMS to " + phone + ": 验证码 " + code);
		return new BasicDBObject("Message", "验证码已发送");
	}

	BasicDBObject Login(Connection c, String phone, String password) throws Refuse {
		BasicBSONObject user = Find("Users", "PhoneNum", phone);
		// A code login matches only when the client sends the MD5 of the code it was sent. A
		// password login compares the given string directly with the stored Password value. A code
		// is removed after it is used once.
		boolean byCode = user != null && Codes.containsKey(phone) && MD5(Codes.get(phone)).equals(password);
		if (user == null || !(byCode || password.equals(user.getString("Password")))) {
			BasicDBObject params = new BasicDBObject("PhoneNum", phone);
			throw new Refuse("手机号或密码错误").With("Dialog", Dialog("登录失败", "手机号或密码错误，可以用验证码登录",
					Button("取消", Action("Close", "")),
					Button("获取验证码", Action("Request", "GetIdentifyCode").append("Params", params))));
		}
		if (byCode) {
			Codes.remove(phone);
		}
		String token = new BigInteger(128, m_Random).toString(16);
		user.put("Token", token);
		ObjectId id = (ObjectId) user.get("_id");
		// the same user on another connection is logged out there
		for (Connection other : m_Connections) {
			// This push carries no RID and has Code -1. The other connection also loses its user,
			// so its later requests are refused until it logs in again.
			if (other != c && id.equals(other.m_UserID)) {
				other.m_UserID = null;
				other.Send(new BasicDBObject("Code", -1).append("Toast", "您的账号已在其他设备登录")
						.append("Action", Action("UI", "UserLogin")));
			}
		}
		c.m_UserID = id;
		BasicDBObject reply = new BasicDBObject("UToken", token).append("UserID", id).append("Toast", "登录成功")
				.append("Notify", "您的账号于" + new SimpleDateFormat("MM-dd HH:mm").format(new Date()) + "在新设备登录");
		if (byCode) {
			reply.append("Dialog", Dialog("设置密码", "您使用验证码登录，是否设置登录密码？", Button("以后再说", Action("Close", "")),
					Button("设置密码", Action("UI", "ChangePassword"))));
		}
		return reply;
	}

	BasicDBObject AutoLogin(Connection c, ObjectId id, String token) throws Refuse {
		BasicBSONObject user = Find("Users", "_id", id);
		if (user == null || token == null || !token.equals(user.getString("Token"))) {
			throw new Refuse("登录已失效，请重新登录").With("Toast", "登录已失效，请重新登录");
		}
		c.m_UserID = id;
		return new BasicDBObject();
	}

	BasicBSONObject User(Connection c) throws Refuse {
		BasicBSONObject user = c.m_UserID == null ? null : Find("Users", "_id", c.m_UserID);
		if (user == null) {
			throw new Refuse("请先登录");
		}
		return user;
	}

	// ---- merchants and their staff

	static final String QUOTE = "报价管理", STAFF = "员工管理", ACCOUNT = "账户管理", KEYWORD = "关键词管理";

	/** The merchant, when the user of the connection is its staff with the given permission. */
	BasicBSONObject Merchant(Connection c, Object id, String permission) throws Refuse {
		BasicBSONObject merchant = Find("Merchants", "_id", id);
		BasicBSONObject staff = merchant == null ? null : Find(List(merchant, "Staffs"), "UserID", User(c).get("_id"));
		if (staff == null || !List(staff, "Permissions").contains(permission)) {
			throw new Refuse("您没有" + permission + "的权限");
		}
		return merchant;
	}

	/** A staff member, of a merchant where the user manages the staff. */
	BasicBSONObject Staff(Connection c, Object id) throws Refuse {
		for (Object merchant : List(m_Data, "Merchants")) {
			BasicBSONObject staff = Find(List((BasicBSONObject) merchant, "Staffs"), "_id", id);
			if (staff != null) {
				Merchant(c, ((BasicBSONObject) merchant).get("_id"), STAFF);
				return staff;
			}
		}
		throw new Refuse("员工不存在");
	}

	/** A user, found by phone number or user id, joins the merchant's staff. */
	BasicDBObject AddStaff(BasicBSONObject merchant, BasicBSONObject q) throws Refuse {
		String phone = q.getString("PhoneNum");
		BasicBSONObject user = Find("Users", "PhoneNum", phone);
		if (user == null && ObjectId.isValid(phone)) {
			user = Find("Users", "_id", new ObjectId(phone));
		}
		if (user == null) {
			throw new Refuse("该用户尚未注册");
		}
		if (Find(List(merchant, "Staffs"), "UserID", user.get("_id")) != null) {
			throw new Refuse("该用户已是本店员工");
		}
		List(merchant, "Staffs").add(Copy(q, "Name", "JobName", "Permissions").append("_id", new ObjectId())
				.append("UserID", user.get("_id")).append("PhoneNum", user.get("PhoneNum")));
		return new BasicDBObject("Message", "员工已添加");
	}

	BasicDBObject Permissions(BasicBSONObject user) {
		BasicDBList list = new BasicDBList();
		for (Object item : List(m_Data, "Merchants")) {
			BasicBSONObject merchant = (BasicBSONObject) item;
			BasicBSONObject staff = Find(List(merchant, "Staffs"), "UserID", user.get("_id"));
			if (staff != null) {
				// a merchant without a location is sent at 0,0
				Object location = merchant.containsField("Location") ? merchant.get("Location")
						: new BasicDBObject("Lon", 0.0).append("Lat", 0.0);
				list.add(new BasicDBObject("MerchantID", merchant.get("_id")).append("MerchantName", merchant.get("Name"))
						.append("UserName", staff.get("Name")).append("JobName", staff.get("JobName"))
						.append("Permissions", staff.get("Permissions"))
						.append("MerchantInfo", new BasicDBObject("Name", merchant.get("Name")).append("Location", location)));
			}
		}
		return new BasicDBObject("PermissionList", list);
	}

	// ---- keywords

	BasicBSONObject Keyword(Object merchant, Object id) throws Refuse {
		BasicBSONObject entry = Find("Keywords", "_id", id);
		if (entry == null || !merchant.equals(entry.get("PartsProviderID"))) {
			throw new Refuse("关键词不存在");
		}
		return entry;
	}

	/** Words for one brand and car type: a new entry, or with KeywordID the words, brand and type of that entry replaced. */
	BasicDBObject AddKeywords(Object merchant, BasicBSONObject q) throws Refuse {
		if (List(q, "Keywords") == null || List(q, "Keywords").isEmpty()) {
			throw new Refuse("请添加关键词");
		}
		if (q.get("KeywordID") != null) {
			BasicBSONObject entry = Keyword(merchant, q.get("KeywordID"));
			entry.putAll((BSONObject) Copy(q, "Keywords", "CarBrandName", "CarType"));
			return new BasicDBObject("Message", "关键词已修改");
		}
		List(m_Data, "Keywords").add(Copy(q, "CarBrandID", "CarBrandName", "CarType", "Keywords").append("_id", new ObjectId())
				.append("PartsProviderID", merchant));
		return new BasicDBObject("Message", "关键词已添加");
	}

	// ---- account, in fen

	BasicDBObject DrawCash(BasicBSONObject merchant, int amount) throws Refuse {
		if (amount <= 0) {
			throw new Refuse("请输入提现金额");
		}
		if (!merchant.containsField("BankAccount")) {
			throw new Refuse("请先添加银行卡");
		}
		if (amount > merchant.getInt("Balance")) {
			throw new Refuse("提现金额超过账户余额");
		}
		merchant.put("Balance", merchant.getInt("Balance") - amount);
		merchant.put("FrozenAmount", merchant.getInt("FrozenAmount") + amount);
		String yuan = String.format("%.2f", amount / 100.0);
		List(m_Data, "Runnings").add(new BasicDBObject("AccountID", merchant.get("_id")).append("Time", new Date())
				.append("Description", "提现 " + yuan + "元，处理中"));
		return new BasicDBObject("Message", "提现申请已提交").append("Notify", "提现 " + yuan + "元已提交，将在1至3个工作日到账");
	}

	/** The account's runnings between the days given, newest first, ten a page. */
	BasicDBObject Runnings(Object account, Date start, Date end, int page) {
		BasicDBList runnings = new BasicDBList();
		for (Object running : Of(List(m_Data, "Runnings"), "AccountID", account)) {
			if (InDays((BasicBSONObject) running, start, end)) {
				runnings.add(running);
			}
		}
		BasicDBList list = new BasicDBList();
		// Pages count from 0, ten items per page. Page 1 of 25 items gives items 10 to 19, and a
		// page past the end gives an empty list. A negative page makes subList throw.
		for (Object running : Newest(runnings).subList(Math.min(page * 10, runnings.size()), Math.min(page * 10 + 10, runnings.size()))) {
			list.add(new BasicDBObject("Description", ((BasicBSONObject) running).get("Description"))
					.append("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(((BasicBSONObject) running).get("Time"))));
		}
		return new BasicDBObject("RunningList", list);
	}

	// ---- quote requests

	BasicBSONObject Requirement(Object id) throws Refuse {
		BasicBSONObject requirement = Find("Requirements", "_id", id);
		if (requirement == null) {
			throw new Refuse("询价单不存在");
		}
		return requirement;
	}

	/** The requests sent to the merchant and not discarded by it, newest first, between the days given. */
	BasicDBObject Requirements(BasicBSONObject merchant, Date start, Date end) {
		Object id = merchant.get("_id");
		BasicDBList list = new BasicDBList();
		for (Object item : List(m_Data, "Requirements")) {
			BasicBSONObject requirement = (BasicBSONObject) item;
			if (List(requirement, "PartsProviders").contains(id) && !List(requirement, "Discarded").contains(id)
					&& InDays(requirement, start, end)) {
				BasicDBObject row = Copy(requirement, "_id", "Time", "CarBrandName", "PartsName", "PartsBrand", "PartsType",
						"PartsCount", "Rebate", "Location", "Demander");
				if (!List(requirement, "Photos").isEmpty()) {
					row.put("Photo", List(requirement, "Photos").get(0));
				}
				BasicBSONList quotes = Quotes(requirement, id);
				if (!quotes.isEmpty()) {
					BasicBSONObject newest = (BasicBSONObject) quotes.get(0);
					row.put("PriceReport", "已报价 " + newest.getInt("Price") / 100 + "元，返利 " + newest.getInt("Rebate") / 100 + "元");
				}
				list.add(row);
			}
		}
		return new BasicDBObject("PartsRequirementList", Newest(list));
	}

	BasicDBObject RequirementInfo(Object merchant, BasicBSONObject requirement) {
		BasicDBObject info = Copy(requirement, "_id", "Time", "CarBrandName", "PartsName", "PartsBrand", "PartsType",
				"PartsCount", "Description", "Rebate", "Location", "Photos", "Demander");
		BasicDBList quotes = new BasicDBList();
		for (Object quote : Quotes(requirement, merchant)) {
			quotes.add(Copy((BasicBSONObject) quote, "Price", "Rebate", "LowerPrice", "MoreRebate", "Photos"));
		}
		return info.append("Quotes", quotes);
	}

	/** The merchant's quotes on the request, newest first. */
	static BasicBSONList Quotes(BasicBSONObject requirement, Object merchant) {
		BasicBSONList quotes = Of(List(requirement, "Quotes"), "PartsProviderID", merchant);
		Collections.reverse(quotes);
		return quotes;
	}

	/** A quote with its photos, which are stored as files. Prices are in fen. */
	BasicDBObject Quote(Object merchant, BasicBSONObject requirement, BasicBSONObject q) throws Refuse {
		if (q.getInt("Price") <= 0) {
			throw new Refuse("请填写报价");
		}
		BasicDBList photos = new BasicDBList();
		for (Object data : List(q, "Photos")) {
			ObjectId id = new ObjectId();
			List(m_Data, "Files").add(new BasicDBObject("_id", id).append("Data", data));
			photos.add(id);
		}
		List(requirement, "Quotes").add(Copy(q, "PartsType", "PartsBrand", "Description", "Price", "Rebate")
				.append("PartsProviderID", merchant).append("Photos", photos).append("Time", new Date())
				.append("LowerPrice", false).append("MoreRebate", false));
		return new BasicDBObject("Message", "报价已发送给车主");
	}

	// ---- version

	BasicBSONObject Version() {
		return (BasicBSONObject) m_Data.get("Version");
	}

	BasicDBObject VersionUpdate(String version) {
		BasicBSONObject latest = Version();
		if (CompareVersion(version, latest.getString("LastVersion")) >= 0) {
			return new BasicDBObject();
		}
		return new BasicDBObject("LastVersion", latest.getString("LastVersion"))
				.append("Description", latest.getString("Description"))
				.append("DownloadUrl", "http://127.0.0.1:" + m_Http.getAddress().getPort() + "/" + latest.getString("File"))
				.append("ForceUpdate", CompareVersion(version, latest.getString("MinVersion")) < 0);
	}

	/** Dotted versions compared part by part as numbers: 0.9 < 1.0 < 1.0.1. */
	static int CompareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int n = 0; n < Math.max(x.length, y.length); n++) {
			// A missing part counts as 0, so 1.0 equals 1.0.0. A part that is not a number throws.
			int d = Integer.compare(n < x.length ? Integer.parseInt(x[n]) : 0, n < y.length ? Integer.parseInt(y[n]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	// ---- helpers

	static BasicBSONList List(BasicBSONObject doc, String key) {
		return (BasicBSONList) doc.get(key);
	}

	BasicBSONObject Find(String collection, String key, Object value) {
		return Find(List(m_Data, collection), key, value);
	}

	static BasicBSONObject Find(BasicBSONList docs, String key, Object value) {
		for (Object doc : docs) {
			if (value != null && value.equals(((BasicBSONObject) doc).get(key))) {
				return (BasicBSONObject) doc;
			}
		}
		return null;
	}

	/** The documents whose key holds the value (null matches null or a missing key). */
	static BasicBSONList Of(BasicBSONList docs, String key, Object value) {
		BasicBSONList found = new BasicBSONList();
		for (Object doc : docs) {
			if (Objects.equals(value, ((BasicBSONObject) doc).get(key))) {
				found.add(doc);
			}
		}
		return found;
	}

	static BasicDBObject Copy(BasicBSONObject doc, String... keys) {
		BasicDBObject copy = new BasicDBObject();
		for (String key : keys) {
			if (doc.containsField(key)) {
				copy.put(key, doc.get(key));
			}
		}
		return copy;
	}

	/** The document's Time is on a day from start to end, by calendar day; no end means no end. */
	static boolean InDays(BasicBSONObject doc, Date start, Date end) {
		LocalDate day = Day((Date) doc.get("Time"));
		return (start == null || !day.isBefore(Day(start))) && (end == null || !day.isAfter(Day(end)));
	}

	static LocalDate Day(Date date) {
		return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/** Sorted by Time, newest first. */
	static BasicBSONList Newest(BasicBSONList docs) {
		docs.sort((a, b) -> ((Date) ((BasicBSONObject) b).get("Time")).compareTo((Date) ((BasicBSONObject) a).get("Time")));
		return docs;
	}

	static BasicDBObject Action(String type, String target) {
		return new BasicDBObject("Type", type).append("Target", target);
	}

	static BasicDBObject Button(String name, BasicDBObject action) {
		return new BasicDBObject("Name", name).append("Action", action);
	}

	static BasicDBObject Dialog(String title, String message, BasicDBObject left, BasicDBObject right) {
		BasicDBList buttons = new BasicDBList();
		buttons.add(left);
		buttons.add(right);
		return new BasicDBObject("Title", title).append("Message", message).append("Buttons", buttons);
	}

	static String MD5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

}
