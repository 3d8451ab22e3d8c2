/*
 * A small stand-in for the app's backend, which can't be had here: the records it keeps in memory.
 * Field names are the JSON names the app's entity classes read (Gson); transient fields stay on the server.
 */
package stubserver;

import java.time.LocalDateTime;

final class Model {
  private Model() {
  }

  /** entity.Account; password is a digest of the secret, never null. */
  static final class Account {
    int id;
    String account, address, createTime, email, password, phoneNumber;
    Integer fingerprint = 0, fingerprintPlay = 0, isValid = 1;
    transient String secret;
    transient int freeTestCount, orderErrorCount;
  }

  /** entity.AccountChild (a family member / archive); cardNo, balance and userName never null. */
  static final class Member {
    int id, accountId, toppedLevel, userRelation;
    String cardNo = "", balance = "0.00", birthday, createTime, sex, toppedTime, userName = "", userNumber, userCode, peopleId, headImage;
    Double height, weight;
    Integer isValid = 1;
  }

  /** entity.CardInfo. */
  static final class Card {
    int cardId;
    String cardNo, balance, userName;
    transient int accountId;
    transient String secret;
  }

  /** entity.OrderInfo. */
  static final class Order {
    int orderId, payTypeId, orderStatusType, refundType;
    Integer orderStatusId;
    String orderNo, payType, price, instrumentPosition, orderStatus, orderCreateTime, payTime;
    String testNo = "", refundTime = "", refundPath = "", reason = "";
    transient int userId, accountId;
    transient LocalDateTime time;
  }

  /** One test at an instrument: a result id and a concentration per detection item (in Backend.items order). */
  static final class Test {
    int id, userId;
    String testNumber, instrumentNumber, auxiliaryId, remarks;
    LocalDateTime time;
    String[] results, conc;
  }

  static final class Instrument {
    String instrumentNumber, position, price, loginUUID;
    boolean pay;
  }

  /** An instrument login that waits for payment. */
  static final class Pending {
    String loginUUID, instrumentNumber, price;
    int accountId, userId;
    long expireAt;
  }
}
