/*
 * Parses a server reply's instruction block into optional parts: toast text, notify text, a
 * dialog, an action and an object-changed marker. Every key is optional, and an absent key leaves
 * its field null, so callers must null-check each getter. A single ActionItem shape (Type, Target,
 * Params) is used both for the top-level "Action" and for the action inside each dialog button.
 * Casts throw ClassCastException when a value has another BSON type.
 */
package DataItem;

import org.bson.BSONObject;
import org.bson.types.BasicBSONList;
import org.bson.types.ObjectId;

public class ServerRequestItem {
	private String Notify = null;
	private String mToast = null;
	private DialogItem mDialogItem = null;
	private ActionItem mActionItem = null;
	private ObjectChangedItem mObjectChanged = null;
	
	public ServerRequestItem(BSONObject data) {
		if (data.containsField("Toast")) {
			this.mToast = (String) data.get("Toast");

		}
		if (data.containsField("Dialog")) {
			BSONObject dialog = (BSONObject) data.get("Dialog");
			this.mDialogItem = new DialogItem(dialog);
		}
		if (data.containsField("Action")) {
			BSONObject gotoItem = (BSONObject) data.get("Action");
			this.mActionItem = new ActionItem(gotoItem);
		}
		if (data.containsField("ObjectChanged")) {
			BSONObject ObjectChanged = (BSONObject) data.get("ObjectChanged");
			this.mObjectChanged = new ObjectChangedItem(ObjectChanged);
		}

		if (data.containsField("Notify")) {
			this.Notify = (String) data.get("Notify");
		}

	}

	public String getmToast() {
		return mToast;
	}

	public void setmToast(String mToast) {
		this.mToast = mToast;
	}

	public DialogItem getmDialogItem() {
		return mDialogItem;
	}

	public void setmDialogItem(DialogItem mDialogItem) {
		this.mDialogItem = mDialogItem;
	}

	public ActionItem getmActionItem() {
		return mActionItem;
	}

	public void setmActionItem(ActionItem mActionItem) {
		this.mActionItem = mActionItem;
	}

	public ObjectChangedItem getmObjectChanged() {
		return mObjectChanged;
	}

	public void setmObjectChanged(ObjectChangedItem mObjectChanged) {
		this.mObjectChanged = mObjectChanged;
	}

	public String getNotify() {
		return Notify;
	}

	public void setNotify(String notify) {
		Notify = notify;
	}

	public class DialogItem {
		private String title;
		private String Message;
		private ButtonItem ButtonLeft;
		/**
		 * The raw list is kept next to the two parsed buttons. setButtons later replaces only this
		 * list and leaves ButtonLeft and ButtonRight as they are.
		 */
		private BasicBSONList buttons = null;
		private ButtonItem ButtonRight = null; 

		public DialogItem(BSONObject data) {
			if (data.containsField("Title")) {
				this.title = (String) data.get("Title");

			}
			if (data.containsField("Message")) {
				this.Message = (String) data.get("Message");

			}
			// "Buttons" must hold at least one object, since element 0 is read without a size
			// check. Only the first two entries are parsed. For example, with three entries,
			// ButtonLeft is entry 0, ButtonRight is entry 1, and entry 2 is reachable only through
			// getButtons().
			if (data.containsField("Buttons")) {
				this.buttons = (BasicBSONList) data.get("Buttons");
				this.ButtonLeft = new ButtonItem((BSONObject)this.buttons.get(0));
				if (this.buttons.size() > 1) {
					this.ButtonRight = new ButtonItem((BSONObject) this.buttons.get(1));
				}
			}
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getMessage() {
			return Message;
		}

		public void setMessage(String message) {
			Message = message;
		}

		public BasicBSONList getButtons() {
			return buttons;
		}

		public void setButtons(BasicBSONList buttons) {
			this.buttons = buttons;
		}

		public ButtonItem getButtonLeft() {
			return ButtonLeft;
		}

		public void setButtonLeft(ButtonItem buttonLeft) {
			ButtonLeft = buttonLeft;
		}

		public ButtonItem getButtonRight() {
			return ButtonRight;
		}

		public void setButtonRight(ButtonItem buttonRight) {
			ButtonRight = buttonRight;
		}

	}

	public class ButtonItem {
		private String name;
		private ActionItem gotoItem;

		/**
		 * A button without an "Action" key keeps a null gotoItem, so callers must check it before
		 * acting.
		 */
		public ButtonItem(BSONObject data) {
			if (data.containsField("Name")) {
				this.name = (String) data.get("Name");

			}
			if (data.containsField("Action")) {
				BSONObject gotoitem = (BSONObject) data.get("Action");
				this.gotoItem = new ActionItem(gotoitem);
			}
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public ActionItem getGotoItem() {
			return gotoItem;
		}

		public void setGotoItem(ActionItem gotoItem) {
			this.gotoItem = gotoItem;
		}
	}

	/**
	 * Params stays a raw BSONObject; this class does not interpret its contents.
	 */
	public class ActionItem {
		private String type;
		private String target;
		private BSONObject Params;

		public ActionItem(BSONObject data) {
			if (data.containsField("Type")) {
				this.type = (String) data.get("Type");

			}
			if (data.containsField("Target")) {
				this.target = (String) data.get("Target");
			}
			if (data.containsField("Params")) {
				this.Params = (BSONObject) data.get("Params");
			}

		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getTarget() {
			return target;
		}

		public void setTarget(String target) {
			this.target = target;
		}

		public BSONObject getParams() {
			return Params;
		}

		public void setParams(BSONObject params) {
			Params = params;
		}
	}

	/**
	 * The changed object's id is read from the "_id" key as an ObjectId, together with a type
	 * string.
	 */
	public class ObjectChangedItem {
		private String type;
		private ObjectId id;

		public ObjectChangedItem(BSONObject data) {
			if (data.containsField("Type")) {
				this.type = (String) data.get("Type");

			}
			if (data.containsField("_id")) {
				this.id = (ObjectId) data.get("_id");
			}

		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public ObjectId getId() {
			return id;
		}

		public void setId(ObjectId id) {
			this.id = id;
		}

	}
}
