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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bson.BSON;
import org.bson.BSONObject;
import org.bson.types.ObjectId;

public class StubServer {
	public static void main(String[] args) throws Exception {
		StubServer server = new StubServer(new File(System.getProperty("seed", "stubs/server/seed.json")));
		server.Start(Integer.getInteger("port", 20000));
		System.out.println("StubServer listening on 127.0.0.1:" + server.Port());
	}

	/** Codes "texted" by GetIdentifyCode, by phone number: the server cannot send an SMS. */
	public final Map<String, String> Codes = new HashMap<String, String>();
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
		Codes.clear();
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
					BasicDBObject reply;
					synchronized (StubServer.this) {
						try {
							reply = Answer(this, (String) request.get("Request"), new BasicDBObject(request.toMap()));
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

	BasicDBObject Answer(Connection c, String request, BasicDBObject q) throws Refuse {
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
		default:
			throw new Refuse("未知请求：" + request);
		}
	}

	// ---- users

	BasicDBObject GetIdentifyCode(String phone) throws Refuse {
		if (Find("Users", "PhoneNum", phone) == null) {
			BasicDBObject service = (BasicDBObject) m_Data.get("Service");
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
		BasicDBObject user = Find("Users", "PhoneNum", phone);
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
		BasicDBObject user = Find("Users", "_id", id);
		if (user == null || token == null || !token.equals(user.getString("Token"))) {
			throw new Refuse("登录已失效，请重新登录").With("Toast", "登录已失效，请重新登录");
		}
		c.m_UserID = id;
		return new BasicDBObject();
	}

	BasicDBObject User(Connection c) throws Refuse {
		BasicDBObject user = c.m_UserID == null ? null : Find("Users", "_id", c.m_UserID);
		if (user == null) {
			throw new Refuse("请先登录");
		}
		return user;
	}

	// ---- version

	BasicDBObject Version() {
		return (BasicDBObject) m_Data.get("Version");
	}

	BasicDBObject VersionUpdate(String version) {
		BasicDBObject latest = Version();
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
			int d = Integer.compare(n < x.length ? Integer.parseInt(x[n]) : 0, n < y.length ? Integer.parseInt(y[n]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	// ---- helpers

	BasicDBList List(BasicDBObject doc, String key) {
		return (BasicDBList) doc.get(key);
	}

	BasicDBObject Find(String collection, String key, Object value) {
		for (Object doc : List(m_Data, collection)) {
			if (value != null && value.equals(((BasicDBObject) doc).get(key))) {
				return (BasicDBObject) doc;
			}
		}
		return null;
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

	static Date MinutesAgo(Object minutes) {
		return new Date(System.currentTimeMillis() - ((Number) minutes).longValue() * 60000L);
	}
}
