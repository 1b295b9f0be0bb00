/*
 * Maps the Friend model onto a Realm table named "class_Friend" with nine string columns, in one
 * proxy class whose accessors read and write the current row. initTable creates that table, and
 * validateTable checks an existing table and fills the shared static column indices. Those indices
 * must be set before any getter or setter runs, because every accessor addresses its column
 * through them. The JSON readers and the copy helpers all create a managed object and then fill it
 * through the setters. In every one of these paths a null or missing source value becomes the
 * empty string rather than null.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.selvovik.okbang.pojo.Friend;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of Friend whose accessors go to the stored row instead of Java fields; equality and
 * hashing are by Realm path, table name and row index.
 */
public class FriendRealmProxy extends Friend
    implements RealmObjectProxy {

  // Column indices, filled in by validateTable.
  private static long INDEX_ID;
  private static long INDEX_LASTMESSAGE;
  private static long INDEX_P1AVATAR;
  private static long INDEX_P1ID;
  private static long INDEX_P1NICENAME;
  private static long INDEX_P2AVATAR;
  private static long INDEX_P2ID;
  private static long INDEX_P2NICENAME;
  private static long INDEX_UPDATEDDATETIME;
  /**
   * Field name to column index for all nine fields; it stays null until validateTable has run
   * once.
   */
  private static Map<String, Long> columnIndices;
  /**
   * Field names in declaration order; validateTable iterates over it to resolve and check each
   * column, and it is wrapped read-only so callers of getFieldNames cannot alter it.
   */
  private static final List<String> FIELD_NAMES;
  static {
    List<String> fieldNames = new ArrayList<String>();
    fieldNames.add("id");
    fieldNames.add("p1Id");
    fieldNames.add("p1Nicename");
    fieldNames.add("p1Avatar");
    fieldNames.add("p2Id");
    fieldNames.add("p2Nicename");
    fieldNames.add("p2Avatar");
    fieldNames.add("updateddatetime");
    fieldNames.add("lastmessage");
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }

  @Override
  public String getId() {
    // Every accessor first checks the owning Realm and then reads the column whose index
    // validateTable stored; before that call all INDEX_ fields are still 0 and would point at
    // column 0.
    realm.checkIfValid();
    return row.getString(INDEX_ID);
  }

  @Override
  public void setId(String value) {
    // Setters write straight into the row at the cached column index, so the change lands in the
    // stored object rather than in a field of this instance.
    realm.checkIfValid();
    row.setString(INDEX_ID, value);
  }

  @Override
  public String getP1Id() {
    realm.checkIfValid();
    return row.getString(INDEX_P1ID);
  }

  @Override
  public void setP1Id(String value) {
    realm.checkIfValid();
    row.setString(INDEX_P1ID, value);
  }

  @Override
  public String getP1Nicename() {
    realm.checkIfValid();
    return row.getString(INDEX_P1NICENAME);
  }

  @Override
  public void setP1Nicename(String value) {
    realm.checkIfValid();
    row.setString(INDEX_P1NICENAME, value);
  }

  @Override
  public String getP1Avatar() {
    realm.checkIfValid();
    return row.getString(INDEX_P1AVATAR);
  }

  @Override
  public void setP1Avatar(String value) {
    realm.checkIfValid();
    row.setString(INDEX_P1AVATAR, value);
  }

  @Override
  public String getP2Id() {
    realm.checkIfValid();
    return row.getString(INDEX_P2ID);
  }

  @Override
  public void setP2Id(String value) {
    realm.checkIfValid();
    row.setString(INDEX_P2ID, value);
  }

  @Override
  public String getP2Nicename() {
    realm.checkIfValid();
    return row.getString(INDEX_P2NICENAME);
  }

  @Override
  public void setP2Nicename(String value) {
    realm.checkIfValid();
    row.setString(INDEX_P2NICENAME, value);
  }

  @Override
  public String getP2Avatar() {
    realm.checkIfValid();
    return row.getString(INDEX_P2AVATAR);
  }

  @Override
  public void setP2Avatar(String value) {
    realm.checkIfValid();
    row.setString(INDEX_P2AVATAR, value);
  }

  @Override
  public String getUpdateddatetime() {
    realm.checkIfValid();
    return row.getString(INDEX_UPDATEDDATETIME);
  }

  @Override
  public void setUpdateddatetime(String value) {
    realm.checkIfValid();
    row.setString(INDEX_UPDATEDDATETIME, value);
  }

  @Override
  public String getLastmessage() {
    realm.checkIfValid();
    return row.getString(INDEX_LASTMESSAGE);
  }

  @Override
  public void setLastmessage(String value) {
    realm.checkIfValid();
    row.setString(INDEX_LASTMESSAGE, value);
  }

  /**
   * Returns the Friend table, creating it and adding its nine string columns only when the
   * transaction does not have it yet; an existing table is returned unchanged, with no column
   * checks.
   */
  public static Table initTable(ImplicitTransaction transaction) {
    if (!transaction.hasTable("class_Friend")) {
      Table table = transaction.getTable("class_Friend");
      table.addColumn(ColumnType.STRING, "id");
      table.addColumn(ColumnType.STRING, "p1Id");
      table.addColumn(ColumnType.STRING, "p1Nicename");
      table.addColumn(ColumnType.STRING, "p1Avatar");
      table.addColumn(ColumnType.STRING, "p2Id");
      table.addColumn(ColumnType.STRING, "p2Nicename");
      table.addColumn(ColumnType.STRING, "p2Avatar");
      table.addColumn(ColumnType.STRING, "updateddatetime");
      table.addColumn(ColumnType.STRING, "lastmessage");
      table.setPrimaryKey("");
      return table;
    }
    // The table already exists here, so whether its columns match is left to validateTable.
    return transaction.getTable("class_Friend");
  }

  /**
   * Throws RealmMigrationNeededException unless the stored table matches this model exactly. As a
   * side effect it fills columnIndices and the INDEX_ fields, which the accessors rely on.
   */
  public static void validateTable(ImplicitTransaction transaction) {
    if (!transaction.hasTable("class_Friend")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "The Friend class is missing from the schema for this Realm.");
    }
    Table table = transaction.getTable("class_Friend");
    // An exact count is required, so a table with a tenth column fails here even if all nine
    // expected fields are present.
    if (table.getColumnCount() != 9) {
      throw new RealmMigrationNeededException(transaction.getPath(),
          "Field count does not match - expected 9 but was " + table.getColumnCount());
    }
    Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
    // Collects each column's name and type for the per-field type checks below; the bound of 9 is
    // safe because the count was just checked.
    for (long i = 0; i < 9; i++) {
      columnTypes.put(table.getColumnName(i), table.getColumnType(i));
    }

    columnIndices = new HashMap<String, Long>();
    // Resolves each expected name to its actual position, so the indices follow the table's real
    // column order and not the order of FIELD_NAMES.
    for (String fieldName : getFieldNames()) {
      long index = table.getColumnIndex(fieldName);
      // getColumnIndex reports an absent name as -1, which is turned into a migration error naming
      // the field.
      if (index == -1) {
        throw new RealmMigrationNeededException(transaction.getPath(),
            "Field '" + fieldName + "' not found for type Friend");
      }
      columnIndices.put(fieldName, index);
    }
    // Caches every index in its own static field so the accessors avoid a map lookup on each call.
    INDEX_ID = table.getColumnIndex("id");
    INDEX_P1ID = table.getColumnIndex("p1Id");
    INDEX_P1NICENAME = table.getColumnIndex("p1Nicename");
    INDEX_P1AVATAR = table.getColumnIndex("p1Avatar");
    INDEX_P2ID = table.getColumnIndex("p2Id");
    INDEX_P2NICENAME = table.getColumnIndex("p2Nicename");
    INDEX_P2AVATAR = table.getColumnIndex("p2Avatar");
    INDEX_UPDATEDDATETIME = table.getColumnIndex("updateddatetime");
    INDEX_LASTMESSAGE = table.getColumnIndex("lastmessage");

    // Each field must exist and be a STRING column; the first mismatch throws and stops the
    // remaining checks.
    if (!columnTypes.containsKey("id")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id'");
    } else if (columnTypes.get("id") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'id'");
    }

    if (!columnTypes.containsKey("p1Id")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'p1Id'");
    } else if (columnTypes.get("p1Id") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'p1Id'");
    }

    if (!columnTypes.containsKey("p1Nicename")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'p1Nicename'");
    } else if (columnTypes.get("p1Nicename") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'p1Nicename'");
    }

    if (!columnTypes.containsKey("p1Avatar")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'p1Avatar'");
    } else if (columnTypes.get("p1Avatar") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'p1Avatar'");
    }

    if (!columnTypes.containsKey("p2Id")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'p2Id'");
    } else if (columnTypes.get("p2Id") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'p2Id'");
    }

    if (!columnTypes.containsKey("p2Nicename")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'p2Nicename'");
    } else if (columnTypes.get("p2Nicename") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'p2Nicename'");
    }

    if (!columnTypes.containsKey("p2Avatar")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'p2Avatar'");
    } else if (columnTypes.get("p2Avatar") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'p2Avatar'");
    }

    if (!columnTypes.containsKey("updateddatetime")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'updateddatetime'");
    } else if (columnTypes.get("updateddatetime") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'updateddatetime'");
    }

    if (!columnTypes.containsKey("lastmessage")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lastmessage'");
    } else if (columnTypes.get("lastmessage") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'lastmessage'");
    }
  }

  public static String getTableName() {
    return "class_Friend";
  }

  public static List<String> getFieldNames() {
    return FIELD_NAMES;
  }

  /**
   * Returns the shared map itself, which is null until validateTable has run.
   */
  public static Map<String, Long> getColumnIndices() {
    return columnIndices;
  }

  /**
   * Builds a new managed Friend from a JSONObject. A key that is present copies its value, a key
   * set to JSON null stores "", and an absent key leaves that column as the new row has it.
   */
  public static Friend createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
      throws JSONException {
    // A new row is created on every call, so calling this twice with the same JSON gives two
    // objects.
    Friend obj = realm.createObject(Friend.class);
    if (json.has("id")) {
      // JSON null is stored as "" so the column never receives null from this path; for example
      // {"id":null} yields getId() equal to "".
      if (json.isNull("id")) {
        obj.setId("");
      } else {
        obj.setId(json.getString("id"));
      }
    }
    if (json.has("p1Id")) {
      if (json.isNull("p1Id")) {
        obj.setP1Id("");
      } else {
        obj.setP1Id(json.getString("p1Id"));
      }
    }
    if (json.has("p1Nicename")) {
      if (json.isNull("p1Nicename")) {
        obj.setP1Nicename("");
      } else {
        obj.setP1Nicename(json.getString("p1Nicename"));
      }
    }
    if (json.has("p1Avatar")) {
      if (json.isNull("p1Avatar")) {
        obj.setP1Avatar("");
      } else {
        obj.setP1Avatar(json.getString("p1Avatar"));
      }
    }
    if (json.has("p2Id")) {
      if (json.isNull("p2Id")) {
        obj.setP2Id("");
      } else {
        obj.setP2Id(json.getString("p2Id"));
      }
    }
    if (json.has("p2Nicename")) {
      if (json.isNull("p2Nicename")) {
        obj.setP2Nicename("");
      } else {
        obj.setP2Nicename(json.getString("p2Nicename"));
      }
    }
    if (json.has("p2Avatar")) {
      if (json.isNull("p2Avatar")) {
        obj.setP2Avatar("");
      } else {
        obj.setP2Avatar(json.getString("p2Avatar"));
      }
    }
    if (json.has("updateddatetime")) {
      if (json.isNull("updateddatetime")) {
        obj.setUpdateddatetime("");
      } else {
        obj.setUpdateddatetime(json.getString("updateddatetime"));
      }
    }
    if (json.has("lastmessage")) {
      if (json.isNull("lastmessage")) {
        obj.setLastmessage("");
      } else {
        obj.setLastmessage(json.getString("lastmessage"));
      }
    }
    return obj;
  }

  /**
   * Streams one JSON object into a new managed Friend. Recognised keys are matched by exact,
   * case-sensitive name, any other key is skipped, and JSON null becomes "".
   */
  public static Friend createUsingJsonStream(Realm realm, JsonReader reader)
      throws IOException {
    Friend obj = realm.createObject(Friend.class);
    // The reader must be positioned at the start of an object; the matching endObject below
    // consumes its closing brace.
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("id")) {
        // The null token has to be consumed with skipValue; calling nextString on a null token
        // would fail.
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.setId("");
        } else {
          obj.setId(reader.nextString());
        }
      } else if (name.equals("p1Id")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.setP1Id("");
        } else {
          obj.setP1Id(reader.nextString());
        }
      } else if (name.equals("p1Nicename")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.setP1Nicename("");
        } else {
          obj.setP1Nicename(reader.nextString());
        }
      } else if (name.equals("p1Avatar")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.setP1Avatar("");
        } else {
          obj.setP1Avatar(reader.nextString());
        }
      } else if (name.equals("p2Id")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.setP2Id("");
        } else {
          obj.setP2Id(reader.nextString());
        }
      } else if (name.equals("p2Nicename")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.setP2Nicename("");
        } else {
          obj.setP2Nicename(reader.nextString());
        }
      } else if (name.equals("p2Avatar")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.setP2Avatar("");
        } else {
          obj.setP2Avatar(reader.nextString());
        }
      } else if (name.equals("updateddatetime")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.setUpdateddatetime("");
        } else {
          obj.setUpdateddatetime(reader.nextString());
        }
      } else if (name.equals("lastmessage")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.setLastmessage("");
        } else {
          obj.setLastmessage(reader.nextString());
        }
      } else {
        // Unknown keys are consumed together with their whole value, so nested objects or arrays
        // under them do not break the loop.
        reader.skipValue();
      }
    }
    // Leaves the reader just past this object, so a caller can go on reading, for example the next
    // element of an array.
    reader.endObject();
    return obj;
  }

  // Objects that already belong to this Realm are returned as they are.
  public static Friend copyOrUpdate(Realm realm, Friend object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
    // Membership is decided by comparing Realm file paths; an unmanaged object, whose realm is
    // null, always goes to copy.
    if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
      return object;
    }
    // Anything else is copied into a new row, so the caller must use the returned object and not
    // the argument.
    return copy(realm, object, update, cache);
  }

  /**
   * Creates a new managed Friend and copies all nine values from the source object. A null value
   * becomes "".
   */
  public static Friend copy(Realm realm, Friend newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
    Friend realmObject = realm.createObject(Friend.class);
    // Registers the source-to-copy mapping in the caller's cache before any field is set.
    cache.put(newObject, (RealmObjectProxy) realmObject);
    // The source getters are plain Friend getters when the source is unmanaged, so null is
    // possible and is replaced by "".
    realmObject.setId(newObject.getId() != null ? newObject.getId() : "");
    realmObject.setP1Id(newObject.getP1Id() != null ? newObject.getP1Id() : "");
    realmObject.setP1Nicename(newObject.getP1Nicename() != null ? newObject.getP1Nicename() : "");
    realmObject.setP1Avatar(newObject.getP1Avatar() != null ? newObject.getP1Avatar() : "");
    realmObject.setP2Id(newObject.getP2Id() != null ? newObject.getP2Id() : "");
    realmObject.setP2Nicename(newObject.getP2Nicename() != null ? newObject.getP2Nicename() : "");
    realmObject.setP2Avatar(newObject.getP2Avatar() != null ? newObject.getP2Avatar() : "");
    realmObject.setUpdateddatetime(newObject.getUpdateddatetime() != null ? newObject.getUpdateddatetime() : "");
    realmObject.setLastmessage(newObject.getLastmessage() != null ? newObject.getLastmessage() : "");
    return realmObject;
  }

  /**
   * Overwrites every column of an existing managed object with the values of newObject. Because
   * all nine setters run, a null in newObject clears that column to "" rather than keeping the old
   * value.
   */
  static Friend update(Realm realm, Friend realmObject, Friend newObject, Map<RealmObject, RealmObjectProxy> cache) {
    // id is overwritten like the other columns, so after this call the row takes on newObject's
    // id.
    realmObject.setId(newObject.getId() != null ? newObject.getId() : "");
    realmObject.setP1Id(newObject.getP1Id() != null ? newObject.getP1Id() : "");
    realmObject.setP1Nicename(newObject.getP1Nicename() != null ? newObject.getP1Nicename() : "");
    realmObject.setP1Avatar(newObject.getP1Avatar() != null ? newObject.getP1Avatar() : "");
    realmObject.setP2Id(newObject.getP2Id() != null ? newObject.getP2Id() : "");
    realmObject.setP2Nicename(newObject.getP2Nicename() != null ? newObject.getP2Nicename() : "");
    realmObject.setP2Avatar(newObject.getP2Avatar() != null ? newObject.getP2Avatar() : "");
    realmObject.setUpdateddatetime(newObject.getUpdateddatetime() != null ? newObject.getUpdateddatetime() : "");
    realmObject.setLastmessage(newObject.getLastmessage() != null ? newObject.getLastmessage() : "");
    return realmObject;
  }

  @Override
  public String toString() {
    // A deleted or closed object prints a fixed marker, because the getters below would otherwise
    // touch an invalid row.
    if (!isValid()) {
      return "Invalid object";
    }
    // Produces text such as Friend = [{id:a},{p1Id:b},...,{lastmessage:hi}], with fields in
    // declaration order and separated by commas.
    StringBuilder stringBuilder = new StringBuilder("Friend = [");
    stringBuilder.append("{id:");
    stringBuilder.append(getId());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{p1Id:");
    stringBuilder.append(getP1Id());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{p1Nicename:");
    stringBuilder.append(getP1Nicename());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{p1Avatar:");
    stringBuilder.append(getP1Avatar());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{p2Id:");
    stringBuilder.append(getP2Id());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{p2Nicename:");
    stringBuilder.append(getP2Nicename());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{p2Avatar:");
    stringBuilder.append(getP2Avatar());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{updateddatetime:");
    stringBuilder.append(getUpdateddatetime());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{lastmessage:");
    stringBuilder.append(getLastmessage());
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  /**
   * Hashes the same three values that equals compares, so two proxies for the same row in the same
   * Realm file always hash alike.
   */
  @Override
  public int hashCode() {
    String realmName = realm.getPath();
    String tableName = row.getTable().getName();
    long rowIndex = row.getIndex();

    // Standard 17/31 combination; a null path or table name adds 0 instead of throwing.
    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit row index into an int by XORing its high and low halves; for row 2^32 + 3
    // the halves are 1 and 3, which gives 2.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  /**
   * Two proxies are equal when they point at the same row index of the same table in the same
   * Realm file; field values are never compared.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Requires the exact same class, so a plain unmanaged Friend is never equal to a proxy, even
    // with identical values.
    if (o == null || getClass() != o.getClass()) return false;

    FriendRealmProxy aFriend = (FriendRealmProxy)o;

    String path = realm.getPath();
    String otherPath = aFriend.realm.getPath();
    // Null-aware comparison: two null paths count as equal, and exactly one null path makes the
    // objects unequal.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = row.getTable().getName();
    String otherTableName = aFriend.row.getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // Only the row position is compared, so if a row's index changes this result can differ for
    // the same pair of objects.
    if (row.getIndex() != aFriend.row.getIndex()) return false;

    return true;
  }

}
