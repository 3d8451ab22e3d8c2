/*
 * A small stand-in for the app's backend, which can't be had here: the state it keeps in memory
 * (seeded from seed.json) and the work of each endpoint the app calls. Every answer is computed
 * from that state; BackendServer wraps it in the {status, message, data} envelope.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.*;

import stubserver.Model.*;

final class Backend {
  /** Answers: nulls kept, transient fields left out. */
  static final Gson OUT = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
  /** Seed reading: transient fields (secrets, counters) are read too. */
  private static final Gson SEED = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();
  private static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
      STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
  private static final List<String> MONTHS = Arrays.asList("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec");

  /** An answer with a status other than 200 (313 = login expired, 500 = ordinary error shown as a toast). */
  @SuppressWarnings("serial")
  static final class Fail extends RuntimeException {
    final int status;

    Fail(int status, String message) {
      super(message);
      this.status = status;
    }
  }

  /** One detection item of the static data: result ids by rising concentration, its texts by result id. */
  private static final class Item {
    int id;
    String name, normalId;
    String[] results = new String[3];
    final Map<String, JsonObject> normal = new HashMap<>(), det = new HashMap<>();
  }

  private final JsonObject stat, dateColor, appVersion;
  private final JsonArray timeSpans;
  private final List<Item> items = new ArrayList<>();
  private final Map<String, double[]> ranges = new HashMap<>();
  private final Map<Integer, Account> accounts = new LinkedHashMap<>();
  private final List<Member> members = new ArrayList<>();
  private final List<Card> cards = new ArrayList<>();
  private final List<Order> orders = new ArrayList<>();
  private final List<Test> tests = new ArrayList<>();
  private final List<int[]> looks = new ArrayList<>(); // {member looked at, viewer}
  private final List<Instrument> instruments = new ArrayList<>();
  private final Map<String, Integer> tokens = new HashMap<>();
  private final Map<String, String[]> codes = new HashMap<>(); // name -> {code, sent millis, "1" once used, purpose}
  private final Map<String, String> updateUUIDs = new HashMap<>();
  private final Map<String, Pending> pending = new LinkedHashMap<>();
  private final Map<String, byte[]> images = new HashMap<>();
  private final List<String> feedback = new ArrayList<>();
  private final String signKey = UUID.randomUUID().toString();
  private final Random random = new Random();
  private int accSeq, memberSeq, numberSeq, testSeq, orderSeq;
  private Account caller;
  String baseUrl = "http://127.0.0.1/";

  Backend(String seedJson) {
    JsonObject seed = JsonParser.parseString(seedJson).getAsJsonObject();
    stat = seed.getAsJsonObject("static");
    dateColor = seed.getAsJsonObject("dateColor");
    appVersion = seed.getAsJsonObject("appVersion");
    timeSpans = seed.getAsJsonArray("timeSpans");
    for (JsonElement e : stat.getAsJsonArray("detectionItems")) {
      JsonObject o = e.getAsJsonObject();
      Item it = new Item();
      it.id = o.get("id").getAsInt();
      it.name = s(o, "detectionName");
      for (int k = 0; k < 3; k++) {
        JsonObject d = o.getAsJsonArray("determine").get(k).getAsJsonObject();
        String r = it.results[k] = s(d, "testResult");
        it.det.put(r, d);
        it.normal.put(r, o.getAsJsonObject(r));
        if ("1".equals(s(o.getAsJsonObject(r), "isNormal"))) it.normalId = r;
      }
      items.add(it);
    }
    for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("ranges").entrySet()) {
      JsonArray a = e.getValue().getAsJsonArray();
      ranges.put(e.getKey(), new double[]{a.get(0).getAsDouble(), a.get(1).getAsDouble()});
    }
    for (JsonElement e : seed.getAsJsonArray("instruments")) instruments.add(SEED.fromJson(e, Instrument.class));
    for (JsonElement e : seed.getAsJsonArray("cards")) cards.add(SEED.fromJson(e, Card.class));
    for (JsonElement e : seed.getAsJsonArray("accounts")) {
      Account a = SEED.fromJson(e, Account.class);
      a.account = a.phoneNumber != null ? a.phoneNumber : a.email;
      setSecret(a, a.secret);
      accounts.put(a.id, a);
      accSeq = Math.max(accSeq, a.id);
    }
    for (JsonElement e : seed.getAsJsonArray("members")) {
      Member m = SEED.fromJson(e, Member.class);
      members.add(m);
      memberSeq = Math.max(memberSeq, m.id);
      numberSeq = Math.max(numberSeq, Integer.parseInt(m.userNumber));
    }
    for (JsonElement e : seed.getAsJsonArray("looks")) looks.add(new int[]{i(e.getAsJsonObject(), "member"), i(e.getAsJsonObject(), "viewer")});
    LocalDateTime now = LocalDateTime.now().withNano(0);
    for (JsonElement e : seed.getAsJsonArray("tests")) makeTests(e.getAsJsonObject(), now);
    for (JsonElement e : seed.getAsJsonArray("orders")) makeOrders(e.getAsJsonObject(), now);
  }

  /** Tests at the plan's days before today, results drawn (70 % normal) with a fixed seed per member. */
  private void makeTests(JsonObject p, LocalDateTime now) {
    int uid = i(p, "userId");
    Random r = new Random(uid * 7919L);
    JsonArray days = p.getAsJsonArray("daysAgo"), hours = p.getAsJsonArray("hours");
    JsonArray aux = p.getAsJsonArray("auxiliaryId"), rem = p.getAsJsonArray("remarks");
    for (int k = 0; k < days.size(); k++) {
      Test x = new Test();
      x.time = now.toLocalDate().minusDays(days.get(k).getAsInt()).atTime(hours.get(k % hours.size()).getAsInt(), r.nextInt(60), r.nextInt(60));
      if (x.time.isAfter(now)) x.time = now.minusMinutes(10L * (k + 1));
      x.id = ++testSeq;
      x.userId = uid;
      x.testNumber = "T" + x.time.format(STAMP) + uid;
      x.instrumentNumber = s(p, "instrument");
      x.auxiliaryId = blankToNull(aux.get(k % aux.size()).getAsString());
      x.remarks = blankToNull(rem.get(k % rem.size()).getAsString());
      x.results = new String[items.size()];
      x.conc = new String[items.size()];
      for (int n = 0; n < items.size(); n++) {
        Item it = items.get(n);
        List<String> other = new ArrayList<>(Arrays.asList(it.results));
        other.remove(it.normalId);
        String res = x.results[n] = r.nextDouble() < 0.7 ? it.normalId : other.get(r.nextInt(2));
        double[] range = ranges.get(res);
        x.conc[n] = String.format(Locale.ROOT, "%.2f", range[0] + r.nextDouble() * (range[1] - range[0]));
      }
      tests.add(x);
    }
  }

  /** Orders at the plan's days; a completed one is tied to that member's test of the day. */
  private void makeOrders(JsonObject p, LocalDateTime now) {
    int uid = i(p, "userId"), status = i(p, "status");
    for (JsonElement d : p.getAsJsonArray("daysAgo")) {
      Order o = new Order();
      o.orderId = ++orderSeq;
      o.userId = uid;
      o.accountId = member(uid).accountId;
      LocalDate day = now.toLocalDate().minusDays(d.getAsInt());
      for (Test t : testsOf(uid, true)) {
        boolean taken = false;
        for (Order x : orders) taken |= t.testNumber.equals(x.testNo);
        if (status == 3 && !taken && t.time.toLocalDate().equals(day) && o.testNo.isEmpty()) {
          o.testNo = t.testNumber;
          o.time = t.time.minusMinutes(3);
        }
      }
      if (o.time == null) o.time = day.atTime(10, o.orderId % 60);
      if (o.time.isAfter(now)) o.time = now.minusMinutes(5);
      o.orderNo = "DD" + o.time.format(STAMP) + String.format("%04d", o.orderId);
      o.orderCreateTime = o.time.format(F);
      o.orderStatusId = status;
      o.orderStatus = status == 2 ? "待支付" : status == 3 ? "已完成" : "已取消";
      o.payTypeId = i(p, "payTypeId");
      o.payType = o.payTypeId == 2 ? "微信" : "支付宝";
      o.price = s(p, "price");
      for (Instrument x : instruments) if (x.instrumentNumber.equals(s(p, "instrument"))) o.instrumentPosition = x.position;
      if (status == 3) o.payTime = o.time.plusMinutes(1).format(F);
      o.reason = s(p, "reason");
      orders.add(o);
    }
  }

  /** The work of one endpoint (path without leading slash); returns the envelope's data, maybe null. */
  synchronized Object handle(String path, String token, JsonObject b, byte[] file, String fileName) {
    Integer id = token == null ? null : tokens.get(token);
    caller = id == null ? null : accounts.get(id);
    switch (path) {
      case "record/screeningConditions": return stat;
      case "app/getNewApp": return appVersion;
      case "user/sendVerificationCode": return sendCode(b);
      case "user/shortMessageLogin": return login(checkCode(s(b, "phoneNumber"), s(b, "verificationCode")));
      case "user/passwordSignIn": return passwordLogin(b);
      case "user/cardLogin": return cardLogin(b);
      case "user/testVerificationCode": return testCode(b);
      case "user/retrievePassword": return retrievePassword(b);
      case "user/register": return register(b);
      case "user/logOut":
        if (token != null) tokens.remove(token);
        return null;
      case "order/getFreeTestFrequency":
        return map("freeTestCount", caller == null ? 0 : caller.freeTestCount, "orderErrorCount", caller == null ? 0 : caller.orderErrorCount);
      case "my/findArchives": return membersOf(me().id);
      case "my/addArchives": return addMember(me(), b);
      case "my/updateArchives": return updateMember(me(), b);
      case "my/deleteArchives": return deleteMember(me(), b);
      case "my/updatePriority":
        setPriority(own(me(), i(b, "id")));
        return membersOf(caller.id);
      case "my/updateHeadImage": return headImage(me(), b, file, fileName);
      case "my/updatePassword":
        if (!me().secret.equals(s(b, "oldPassword"))) throw fail("原密码错误");
        setSecret(caller, password(s(b, "password")));
        return caller;
      case "my/bindingAccount": return bind(me(), b);
      case "my/addUserFeedback":
        if (s(b, "feedback").isEmpty()) throw fail("请填写反馈内容");
        feedback.add(me().id + ": " + s(b, "feedback"));
        System.out.println("feedback from account " + caller.id + ": " + s(b, "feedback"));
        return null;
      case "my/addSeeMyUser": return addLook(me(), b);
      case "my/seeUserList": return lookList(own(me(), i(b, "userId")).id, i(b, "type"));
      case "my/deleteSeeRelation": return deleteLook(me(), b);
      case "my/seeUserCount":
        Member m = own(me(), i(b, "userId"));
        return map("seeCount", lookList(m.id, 1).size(), "beSeeCount", lookList(m.id, 2).size(),
            "headImageUrl", m.headImage == null ? "" : m.headImage, "userInfo", m);
      case "user/getCardInfo": return cardsOf(me().id);
      case "user/cancellationAccount": return cancel(me());
      case "user/sweepCodeLogin": return scanLogin(me(), b);
      case "user/giveUpPay": // drops the pending instrument login (all of the account's when loginUUID is "")
        int acc = me().id;
        pending.values().removeIf(p -> p.accountId == acc && (s(b, "loginUUID").isEmpty() || s(b, "loginUUID").equals(p.loginUUID)));
        return null;
      case "pay/getSignOrderInfo": return sign(me(), b);
      case "order/getTestOrderInfos": return findOrders(me(), b);
      case "record/findRecordList": return findRecordList(me(), b);
      case "record/findDataDetails": return findDataDetails(me(), b);
      case "testing/showTestResult": return showTestResult(me(), b);
      case "testing/insertAuxiliaryInfo":
        Test t = test(me(), s(b, "testNumber"), true);
        t.auxiliaryId = blankToNull(s(b, "auxiliaryId"));
        t.remarks = blankToNull(s(b, "remarks"));
        return null;
      case "testing/deleteTestData":
        tests.remove(test(me(), s(b, "testNumber"), true));
        return null;
      default: throw new Fail(404, "接口不存在：" + path);
    }
  }

  synchronized String lastCode(String accountName) {
    return codes.containsKey(accountName) ? codes.get(accountName)[0] : null;
  }

  synchronized byte[] image(String name) {
    return images.get(name);
  }

  private Account me() {
    if (caller == null) throw new Fail(313, "登录已失效，请重新登录");
    return caller;
  }

  // ---- accounts and codes

  private Object sendCode(JsonObject b) {
    String name = accountName(s(b, "accountName"));
    int purpose = i(b, "status"); // 0 register or bind, 1 and 3 login, 2 password reset
    if (purpose == 0 && findAccount(name) != null) throw fail("该账号已注册");
    if (purpose != 0 && findAccount(name) == null) throw fail("账号不存在");
    String code = String.format("%06d", random.nextInt(1000000));
    codes.put(name, new String[]{code, String.valueOf(System.currentTimeMillis()), "0", String.valueOf(purpose)});
    System.out.println("SMS code for " + name + ": " + code);
    return null;
  }

  /** Uses up the code last sent to name; returns the account of that name (null for a new one). */
  private Account checkCode(String name, String code) {
    String[] c = codes.get(name);
    if (name.isEmpty()) throw fail("请输入手机号或邮箱");
    if (c == null) throw fail("请先获取验证码");
    if ("1".equals(c[2]) || System.currentTimeMillis() - Long.parseLong(c[1]) > 600_000L) throw fail("验证码已失效，请重新获取");
    if (!c[0].equals(code)) throw fail("验证码错误");
    c[2] = "1";
    return findAccount(name);
  }

  private Object passwordLogin(JsonObject b) {
    Account a = findAccount(s(b, "account"));
    if (a == null) throw fail("账号不存在");
    if (!a.secret.equals(s(b, "password"))) throw fail("密码错误");
    return login(a);
  }

  private Object cardLogin(JsonObject b) {
    for (Card c : cards) {
      if (!c.cardNo.equals(s(b, "cardNo"))) continue;
      if (!c.secret.equals(s(b, "password"))) throw fail("卡密码错误");
      return login(accounts.get(c.accountId));
    }
    throw fail("卡号不存在");
  }

  private Object testCode(JsonObject b) {
    String name = s(b, "accountName");
    if (findAccount(name) == null) throw fail("账号不存在");
    String[] c = codes.get(name);
    if (c != null && !"2".equals(c[3])) throw fail("验证码错误"); // only a code sent for a password reset (status 2)
    checkCode(name, s(b, "verificationCode"));
    String u = UUID.randomUUID().toString().replace("-", "");
    updateUUIDs.put(u, name);
    return map("updateUUID", u);
  }

  private Object retrievePassword(JsonObject b) {
    String name = s(b, "accountName");
    Account a = findAccount(name);
    if (a == null) throw fail("账号不存在");
    if (!name.equals(updateUUIDs.get(s(b, "updateUUID")))) throw fail("验证已失效，请重新获取验证码");
    setSecret(a, password(s(b, "password")));
    updateUUIDs.remove(s(b, "updateUUID"));
    return null;
  }

  private Object register(JsonObject b) {
    String name = accountName(s(b, "accountName"));
    if (findAccount(name) != null) throw fail("该账号已注册");
    JsonObject u = b.has("userInfo") && b.get("userInfo").isJsonObject() ? b.getAsJsonObject("userInfo") : new JsonObject();
    String pwd = password(s(b, "password"));
    if (s(u, "userName").isEmpty()) throw fail("请填写姓名");
    checkCode(name, s(b, "verificationCode"));
    Account a = new Account();
    a.id = ++accSeq;
    a.account = name;
    a.address = "";
    a.createTime = now();
    if (name.contains("@")) a.email = name;
    else a.phoneNumber = name;
    setSecret(a, pwd);
    accounts.put(a.id, a);
    Member m = newMember(a.id, u);
    m.userRelation = 0;
    setPriority(m);
    return login(a);
  }

  private Object login(Account a) {
    if (a == null) throw fail("账号不存在");
    String t = UUID.randomUUID().toString();
    tokens.put(t, a.id);
    return map("token", t, "account", a, "userInfo", membersOf(a.id), "cardInfo", cardsOf(a.id));
  }

  private Object bind(Account a, JsonObject b) {
    String name = accountName(s(b, "accountName"));
    Account other = findAccount(name);
    if (other != null && other != a) throw fail(name.contains("@") ? "该邮箱已被绑定" : "该手机号已被绑定");
    checkCode(name, s(b, "verificationCode"));
    if (name.contains("@")) a.email = name;
    else a.phoneNumber = name;
    a.account = a.phoneNumber != null ? a.phoneNumber : a.email;
    return a;
  }

  private Object cancel(Account a) {
    for (Member m : membersOf(a.id)) forgetMember(m);
    cards.removeIf(c -> c.accountId == a.id);
    orders.removeIf(o -> o.accountId == a.id);
    tokens.values().removeIf(id -> id == a.id);
    pending.values().removeIf(p -> p.accountId == a.id);
    accounts.remove(a.id);
    return null;
  }

  // ---- family members (archives)

  private Object addMember(Account a, JsonObject b) {
    JsonObject u = userInfo(b);
    if (s(u, "userName").isEmpty()) throw fail("请填写姓名");
    Member m = newMember(a.id, u);
    m.userRelation = 1;
    if (i(u, "toppedLevel") == 1) setPriority(m);
    return membersOf(a.id);
  }

  private Object updateMember(Account a, JsonObject b) {
    JsonObject u = userInfo(b);
    Member m = own(a, i(u, "id"));
    if (u.has("userName") && s(u, "userName").isEmpty()) throw fail("请填写姓名");
    apply(m, u);
    if (i(u, "toppedLevel") == 1) setPriority(m);
    return membersOf(a.id);
  }

  private Object deleteMember(Account a, JsonObject b) {
    Member m = own(a, i(b, "id"));
    if (membersOf(a.id).size() <= 1) throw fail("至少保留一个档案");
    forgetMember(m);
    if (m.toppedLevel == 1) setPriority(membersOf(a.id).get(0));
    return membersOf(a.id);
  }

  private void forgetMember(Member m) {
    members.remove(m);
    tests.removeIf(t -> t.userId == m.id);
    looks.removeIf(l -> l[0] == m.id || l[1] == m.id);
  }

  private Member newMember(int accountId, JsonObject u) {
    Member m = new Member();
    m.id = ++memberSeq;
    m.accountId = accountId;
    m.userNumber = String.valueOf(++numberSeq);
    m.createTime = now();
    apply(m, u);
    members.add(m);
    return m;
  }

  private void apply(Member m, JsonObject u) {
    if (u.has("userName")) m.userName = s(u, "userName");
    if (u.has("birthday")) m.birthday = s(u, "birthday");
    if (u.has("sex")) m.sex = s(u, "sex");
    if (u.has("userCode")) m.userCode = s(u, "userCode");
    if (u.has("height")) m.height = d(u, "height");
    if (u.has("weight")) m.weight = d(u, "weight");
  }

  /** The one member of its account with toppedLevel 1. */
  private void setPriority(Member m) {
    for (Member x : members) if (x.accountId == m.accountId) x.toppedLevel = x == m ? 1 : 0;
    m.toppedTime = now();
  }

  private Object headImage(Account a, JsonObject b, byte[] file, String fileName) {
    Member m = own(a, i(b, "userId"));
    if (file == null || file.length == 0) throw fail("请选择图片");
    String name = "head-" + m.id + "-" + System.currentTimeMillis()
        + (fileName != null && fileName.lastIndexOf('.') > 0 ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg");
    images.put(name, file);
    m.headImage = baseUrl + "img/" + name;
    return membersOf(a.id);
  }

  // ---- look relations

  private Object addLook(Account a, JsonObject b) {
    Member me = own(a, i(b, "userId")), other = null;
    for (Member x : members) if (x.userNumber != null && x.userNumber.equals(s(b, "userNumber"))) other = x;
    if (other == null) throw fail("用户不存在");
    if (other == me) throw fail("不能添加自己");
    for (int[] l : looks) if (l[0] == me.id && l[1] == other.id) throw fail("该用户已在列表中");
    looks.add(new int[]{me.id, other.id});
    return lookList(me.id, 2);
  }

  private Object deleteLook(Account a, JsonObject b) {
    Member me = own(a, i(b, "userId"));
    int type = i(b, "type"), other = i(b, "seeUserId");
    if (!looks.removeIf(l -> type == 1 ? l[0] == other && l[1] == me.id : l[0] == me.id && l[1] == other)) throw fail("记录不存在");
    return lookList(me.id, type);
  }

  /** type 1: the members that id looks at; type 2: the members that look at id. */
  private List<Member> lookList(int id, int type) {
    if (type != 1 && type != 2) throw fail("参数有误：type");
    List<Member> out = new ArrayList<>();
    for (int[] l : looks) {
      Member m = type == 1 ? (l[1] == id ? member(l[0]) : null) : (l[0] == id ? member(l[1]) : null);
      if (m != null) out.add(m);
    }
    return out;
  }

  // ---- instruments, orders, payment

  private Object scanLogin(Account a, JsonObject b) {
    String uuid = s(b, "loginUUID"), no = s(b, "instrumentNumber");
    if (uuid.isEmpty()) throw fail("二维码无效");
    Instrument ins = null;
    for (Instrument x : instruments) if (no.isEmpty() ? uuid.equals(x.loginUUID) : no.equals(x.instrumentNumber)) ins = x;
    if (ins == null) throw fail("设备不存在");
    if (!ins.pay) {
      System.out.println("instrument " + ins.instrumentNumber + " logged in for account " + a.id + " (" + uuid + ")");
      return map("expire", 0L, "payVersion", 0, "price", ins.price);
    }
    Pending p = new Pending();
    p.loginUUID = uuid;
    p.instrumentNumber = ins.instrumentNumber;
    p.price = ins.price;
    p.accountId = a.id;
    p.expireAt = System.currentTimeMillis() + 300_000L;
    pending.put(uuid, p);
    return map("expire", 300L, "payVersion", 1, "price", ins.price);
  }

  /** The text the payment SDK is handed: an order, or the account's pending instrument login, plus a signature. */
  private Object sign(Account a, JsonObject b) {
    String q;
    if (!s(b, "orderId").isEmpty()) {
      Order o = null;
      for (Order x : orders) if (x.accountId == a.id && s(b, "orderId").equals(String.valueOf(x.orderId))) o = x;
      if (o == null) throw fail("订单不存在");
      if (o.orderStatusId == null || o.orderStatusId != 2) throw fail("该订单无需支付");
      q = "orderId=" + o.orderId + "&orderNo=" + o.orderNo + "&price=" + o.price;
    } else {
      Pending p = null;
      for (Pending x : pending.values()) if (x.accountId == a.id && (s(b, "loginUUID").isEmpty() || s(b, "loginUUID").equals(x.loginUUID))) p = x;
      if (p == null) throw fail("没有待支付的订单");
      if (p.expireAt < System.currentTimeMillis()) {
        pending.remove(p.loginUUID);
        throw fail("支付已超时，请重新扫码");
      }
      q = "loginUUID=" + p.loginUUID + "&instrumentNumber=" + p.instrumentNumber + "&price=" + p.price;
    }
    q += "&payType=" + (i(b, "payTypeId") == 2 ? 2 : 1) + "&timestamp=" + System.currentTimeMillis() / 1000;
    return q + "&sign=" + sha256(q + signKey).substring(0, 32);
  }

  private Object findOrders(Account a, JsonObject b) {
    String uid = s(b, "userId"), oid = s(b, "orderId");
    int status = i(b, "orderStatusId"), page = Math.max(1, i(b, "page")), strip = i(b, "strip");
    LocalDateTime from = time(s(b, "beginTime"), false), to = time(s(b, "endTime"), true); // whole months
    if (from != null) from = from.toLocalDate().withDayOfMonth(1).atStartOfDay();
    if (to != null) to = YearMonth.from(to).atEndOfMonth().atTime(23, 59, 59);
    List<Order> out = new ArrayList<>();
    for (Order o : orders) {
      if (o.accountId != a.id || !uid.isEmpty() && !uid.equals(String.valueOf(o.userId)) || !oid.isEmpty() && !oid.equals(String.valueOf(o.orderId))
          || status != 0 && !Integer.valueOf(status).equals(o.orderStatusId) || !in(o.time, from, to)) continue;
      out.add(o);
    }
    out.sort((x, y) -> y.time.compareTo(x.time));
    int start = Math.min(out.size(), (page - 1) * strip);
    return strip <= 0 ? out : new ArrayList<>(out.subList(start, Math.min(out.size(), start + strip)));
  }

  // ---- test records

  /** The latest `number` matching tests, or those in the period, grouped by day, newest first. */
  private Object findRecordList(Account a, JsonObject b) {
    Member m = readable(a, i(b, "id"));
    int number = i(b, "number"), itemId = i(b, "detectionItemId"), n = 0;
    Set<String> values = values(s(b, "numberValue"));
    LocalDateTime from = number > 0 ? null : time(s(b, "beginTime"), false), to = number > 0 ? null : time(s(b, "endTime"), true);
    Map<String, List<Object>> days = new LinkedHashMap<>();
    for (Test t : testsOf(m.id, false)) {
      if (!in(t.time, from, to)) continue;
      List<Object> details = new ArrayList<>();
      for (int k = 0; k < items.size(); k++) {
        if ((itemId == 0 || items.get(k).id == itemId) && (values.isEmpty() || values.contains(t.results[k]))) details.add(data(t, k));
      }
      if (details.isEmpty()) continue;
      String day = t.time.toLocalDate().toString();
      if (!days.containsKey(day)) days.put(day, new ArrayList<>());
      days.get(day).add(map("detailsDate", t.time.format(F).replace(' ', 'T'), "voice", voice(t), "detailsData", details));
      if (number > 0 && ++n >= number) break;
    }
    List<Object> record = new ArrayList<>();
    for (Map.Entry<String, List<Object>> e : days.entrySet()) record.add(map("testDate", e.getKey(), "testData", e.getValue()));
    return map("record", record);
  }

  /** Chart data of one item: its points (oldest first), counts per result, the time-of-day spans. */
  private Object findDataDetails(Account a, JsonObject b) {
    Member m = readable(a, i(b, "id"));
    int k = 0, number = i(b, "number");
    for (int x = 0; x < items.size(); x++) if (items.get(x).id == i(b, "detectionItemId")) k = x;
    Item it = items.get(k);
    Set<String> values = values(s(b, "numberValue")), hours = new HashSet<>();
    if (b.has("hours") && b.get("hours").isJsonArray()) for (JsonElement h : b.getAsJsonArray("hours")) hours.add(h.getAsString());
    LocalDateTime from = time(s(b, "beginTime"), false), to = time(s(b, "endTime"), true);
    List<Test> base = new ArrayList<>();
    for (Test t : testsOf(m.id, true)) if (in(t.time, from, to) && inHours(t, hours)) base.add(t);
    if (number > 0 && base.size() > number) base = base.subList(base.size() - number, base.size());
    Map<String, Integer> count = new HashMap<>();
    for (String r : it.results) count.put(r, 0);
    List<Object> records = new ArrayList<>();
    for (Test t : base) {
      count.put(t.results[k], count.get(t.results[k]) + 1);
      if (values.isEmpty() || values.contains(t.results[k])) records.add(data(t, k));
    }
    List<Object> counts = new ArrayList<>();
    StringBuilder tips = new StringBuilder(it.name + "共检测" + base.size() + "次");
    for (String r : it.results) {
      counts.add(map("number", count.get(r), "resultId", Integer.parseInt(r)));
      tips.append("，").append(s(it.normal.get(r), "title")).append(count.get(r)).append("次");
    }
    tips.append("。");
    String voice = tips.toString();
    if (!base.isEmpty()) {
      JsonObject last = it.normal.get(base.get(base.size() - 1).results[k]);
      voice = tips.append("最近一次结果为").append(s(last, "title")).append("。") + s(last, "voice");
    }
    JsonArray spans = timeSpans.deepCopy();
    for (JsonElement e : spans) e.getAsJsonObject().addProperty("selected", hours.contains(s(e.getAsJsonObject(), "paramValue")) ? 1 : 0);
    return map("goods", new ArrayList<>(), "testRecords", records, "tips", tips.toString(), "voice", voice,
        "dateColor", dateColor, "dateColors", spans, "statistics", map("count", counts, "detectionItem", it.name,
            "detectionItemId", it.id, "suspicious", base.size() - count.get(it.normalId)));
  }

  /** One test (by testNumber, else the member's latest in the period) with its states and the period's statistics. */
  private Object showTestResult(Account a, JsonObject b) {
    LocalDateTime from = time(s(b, "beginTime"), false), to = time(s(b, "endTime"), true);
    Test t = null;
    if (!s(b, "testNumber").isEmpty()) t = test(a, s(b, "testNumber"), false);
    else for (Test x : testsOf(readable(a, i(b, "userId")).id, false)) if (t == null && in(x.time, from, to)) t = x;
    if (t == null) throw fail("检测记录不存在");
    List<Object> results = new ArrayList<>(), aux = new ArrayList<>(), stats = new ArrayList<>();
    List<String> abnormal = new ArrayList<>();
    Set<String> auxIds = values(t.auxiliaryId == null ? "" : t.auxiliaryId);
    for (JsonElement e : stat.getAsJsonArray("auxiliaryInfo")) if (auxIds.contains(s(e.getAsJsonObject(), "id"))) aux.add(e);
    for (int k = 0; k < items.size(); k++) {
      Item it = items.get(k);
      int normal = 0, all = 0;
      for (Test x : testsOf(t.userId, false)) {
        if (!in(x.time, from, to)) continue;
        all++;
        if (it.normalId.equals(x.results[k])) normal++;
      }
      results.add(data(t, k));
      stats.add(map("detectionItem", it.name, "id", it.id, "normal", normal, "suspicious", all - normal));
      if (!it.normalId.equals(t.results[k])) abnormal.add(it.name + s(it.normal.get(t.results[k]), "title"));
    }
    return map("auxiliaeryInfos", aux, "goods", new ArrayList<>(), "remarks", t.remarks == null ? "" : t.remarks,
        "statistics", stats, "testResults", results, "tips", abnormal.isEmpty() ? "本次各项指标均在正常范围内，请继续保持良好的生活习惯。"
            : "本次检测中" + String.join("、", abnormal) + "，请留意相关指标的变化，必要时咨询医生。");
  }

  /** entity.TestData: one item of one test. */
  private Object data(Test t, int k) {
    JsonObject det = items.get(k).det.get(t.results[k]);
    return map("id", t.id * 100 + k, "userId", t.userId, "testNumber", t.testNumber, "detectionItemId", items.get(k).id,
        "detectionTime", t.time.format(F), "concentration", t.conc[k], "testResult", t.results[k], "message", s(det, "message"),
        "severity", s(det, "severity"), "isValid", 1, "instrumentNumber", t.instrumentNumber, "auxiliaryId", t.auxiliaryId, "remarks", t.remarks);
  }

  /** The spoken summary of a test: each item's state, then the advice for those out of range. */
  private String voice(Test t) {
    StringBuilder sb = new StringBuilder("本次检测结果："), more = new StringBuilder();
    for (int k = 0; k < items.size(); k++) {
      JsonObject n = items.get(k).normal.get(t.results[k]);
      sb.append(items.get(k).name).append(s(n, "title")).append(k < items.size() - 1 ? "，" : "。");
      if (!items.get(k).normalId.equals(t.results[k])) more.append(s(n, "voice"));
    }
    return sb.append(more).toString();
  }

  /** hours holds time-span paramValues "from-to" (hours of the day, to exclusive); empty = all. */
  private static boolean inHours(Test t, Set<String> hours) {
    for (String span : hours) {
      String[] p = span.split("-");
      if (p.length == 2 && p[0].trim().matches("\\d+") && p[1].trim().matches("\\d+")
          && t.time.getHour() >= Integer.parseInt(p[0].trim()) && t.time.getHour() < Integer.parseInt(p[1].trim())) return true;
    }
    return hours.isEmpty();
  }

  private List<Test> testsOf(int userId, boolean oldestFirst) {
    List<Test> out = new ArrayList<>();
    for (Test t : tests) if (t.userId == userId) out.add(t);
    out.sort((x, y) -> oldestFirst ? x.time.compareTo(y.time) : y.time.compareTo(x.time));
    return out;
  }

  private Test test(Account a, String testNumber, boolean write) {
    for (Test t : tests) {
      if (!t.testNumber.equals(testNumber)) continue;
      if (write) own(a, t.userId);
      else readable(a, t.userId);
      return t;
    }
    throw fail("检测记录不存在");
  }

  // ---- lookups and helpers

  private Account findAccount(String name) {
    for (Account a : accounts.values()) if (!name.isEmpty() && (name.equals(a.phoneNumber) || name.equalsIgnoreCase(a.email))) return a;
    return null;
  }

  private Member member(int id) {
    for (Member m : members) if (m.id == id) return m;
    return null;
  }

  private Member own(Account a, int id) {
    Member m = member(id);
    if (m == null || m.accountId != a.id) throw fail("档案不存在");
    return m;
  }

  /** A member of this account, or one that lets a member of this account look at its records. */
  private Member readable(Account a, int id) {
    Member m = member(id);
    if (m == null) throw fail("档案不存在");
    for (int[] l : looks) if (l[0] == id && member(l[1]) != null && member(l[1]).accountId == a.id) return m;
    if (m.accountId != a.id) throw fail("无权查看该档案");
    return m;
  }

  private List<Member> membersOf(int accountId) {
    List<Member> out = new ArrayList<>();
    for (Member m : members) if (m.accountId == accountId) out.add(m);
    out.sort((x, y) -> x.id - y.id);
    return out;
  }

  private List<Card> cardsOf(int accountId) {
    List<Card> out = new ArrayList<>();
    for (Card c : cards) if (c.accountId == accountId) out.add(c);
    return out;
  }

  private static JsonObject userInfo(JsonObject b) {
    if (!b.has("userInfo") || !b.get("userInfo").isJsonObject()) throw fail("参数有误：userInfo");
    return b.getAsJsonObject("userInfo");
  }

  private static String accountName(String name) {
    if (name.isEmpty()) throw fail("请输入手机号或邮箱");
    if (!name.matches("1\\d{10}") && !name.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("手机号或邮箱格式有误");
    return name;
  }

  private static String password(String p) {
    if (p.isEmpty()) throw fail("请输入密码");
    return p;
  }

  /** The app stores Account.password (never null): it gets a digest, the secret stays here. */
  private static void setSecret(Account a, String secret) {
    a.secret = secret;
    a.password = sha256("pwd:" + secret).substring(0, 32);
  }

  static Fail fail(String message) {
    return new Fail(500, message);
  }

  /** A value as trimmed text, "" when absent or null; the app sends some numbers as strings. */
  static String s(JsonObject b, String k) {
    JsonElement e = b == null ? null : b.get(k);
    if (e == null || e.isJsonNull()) return "";
    return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
  }

  static int i(JsonObject b, String k) {
    Double v = d(b, k);
    return v == null ? 0 : v.intValue();
  }

  private static Double d(JsonObject b, String k) {
    try {
      return s(b, k).isEmpty() ? null : Double.valueOf(s(b, k));
    } catch (NumberFormatException e) {
      throw fail("参数有误：" + k);
    }
  }

  private static String blankToNull(String v) {
    return v == null || v.isEmpty() ? null : v;
  }

  private static Set<String> values(String v) {
    Set<String> out = new HashSet<>();
    for (String x : v.split("#")) if (!x.trim().isEmpty()) out.add(x.trim());
    return out;
  }

  private static boolean in(LocalDateTime t, LocalDateTime from, LocalDateTime to) {
    return (from == null || !t.isBefore(from)) && (to == null || !t.isAfter(to));
  }

  private static String now() {
    return LocalDateTime.now().format(F);
  }

  /** "yyyy-MM-dd HH:mm:ss", "yyyy-MM-ddTHH:mm:ss", "yyyy-MM-dd" or java.util.Date#toString (zone ignored); null when blank. */
  static LocalDateTime time(String v, boolean end) {
    if (v.isEmpty()) return null;
    try {
      if (v.length() == 10) return end ? LocalDate.parse(v).atTime(23, 59, 59) : LocalDate.parse(v).atStartOfDay();
      if (Character.isDigit(v.charAt(0))) return LocalDateTime.parse(v.substring(0, 19).replace(' ', 'T'));
      String[] p = v.split("\\s+"); // EEE MMM dd HH:mm:ss zzz yyyy
      return LocalDateTime.parse(p[p.length - 1] + String.format("-%02d-", MONTHS.indexOf(p[1]) + 1) + p[2] + "T" + p[3]);
    } catch (RuntimeException e) {
      throw fail("时间格式有误：" + v);
    }
  }

  static Map<String, Object> map(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
    return m;
  }

  static String sha256(String text) {
    try {
      StringBuilder sb = new StringBuilder();
      for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
      return sb.toString();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
