/*
 * Loads the non-deleted units from the POS_Unit table, ordered by SortNo, and keeps them in static
 * fields shared by every instance. initMap fills a cached list through validate and builds two
 * lookup maps from it, one by id and one by unit name. While doing so it also picks out the first
 * system unit named "*" as a fallback. The static mapId and mapName read those maps, so initMap
 * has to run before them, while name scans the cached list instead. The remaining methods query
 * the table directly for a name clash check, a lookup by id and the highest unit code, and
 * cursorToList turns result rows into beans.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class POS_UnitRead extends BaseRead<POS_Unit> {
    /**
     * Cached result of validate, shared by all instances. Null means it is not loaded yet, and
     * initMap(true) sets it back to null to force a reload.
     */
    private static List<POS_Unit> POS_UNITS;
    /**
     * Units keyed by id, rebuilt by initMap. With duplicate ids, the later row in SortNo order
     * replaces the earlier one.
     */
    private static HashMap<String, POS_Unit> posUnitMap;
    /**
     * Units keyed by unit name. A later row with the same name overwrites an earlier one, so this
     * can differ from name(), which returns the first match.
     */
    private static HashMap<String, POS_Unit> posUnitMapName;
    /**
     * First system unit named "*", used as the fallback in mapId and name. Once set it is kept
     * across reloads, because initMap only assigns it while it is null.
     */
    private static POS_Unit mAsteriskUnit;

    public void initMap() {
        initMap(true);
    }

    /**
     * With resetList true, the cached list is dropped and read again. With false, an already
     * loaded list makes this return at once, leaving the maps as they are.
     */
    public void initMap(boolean resetList) {
        if (resetList) {
            POS_UNITS = null;
        } else if (POS_UNITS != null) {
            return;
        }
        List<POS_Unit> POS_Units = validate();
        // Fresh maps are made on each run that gets this far, so units removed from the table
        // since the last load drop out of the lookups.
        posUnitMap = new HashMap<>();
        posUnitMapName = new HashMap<>();
        for (POS_Unit POS_Unit : POS_Units) {
            posUnitMap.put(POS_Unit.getId(), POS_Unit);
            posUnitMapName.put(POS_Unit.getUnitName(), POS_Unit);
            if (mAsteriskUnit == null && "*".equals(POS_Unit.getUnitName()) && POS_Unit.isSys())
                mAsteriskUnit = POS_Unit;
        }
    }


    /**
     * Runs the query only while the cache is empty, so later calls return the same list object
     * until initMap(true) clears it. Deleted rows are left out, and the order follows SortNo.
     */
    public List<POS_Unit> validate() {
        if (POS_UNITS == null) {
            Cursor cursor = rawQuery("SELECT * FROM \"POS_Unit\" WHERE IsDelete =0 ORDER BY SortNo;");
            POS_UNITS = cursorToList(cursor);
        }
        return POS_UNITS;
    }

    /**
     * Needs initMap to have built posUnitMap first. An unknown id returns the "*" unit instead of
     * null, though that is null too if no such unit has been found.
     */
    public static POS_Unit mapId(String id) {
        POS_Unit Unit = posUnitMap.get(id);
        return Unit == null ? mAsteriskUnit : Unit;
    }

    /**
     * Unlike mapId there is no fallback: an unknown name gives null.
     */
    public static POS_Unit mapName(String name) {
        return posUnitMapName.get(name);
    }

    /**
     * Walks the cached list rather than the map, so with duplicate names the first in SortNo order
     * wins. The name must be non-null, since equals is called on it. If nothing matches, the "*"
     * unit is returned.
     */
    public POS_Unit name(String name) {
        List<POS_Unit> POS_Units = validate();
        POS_Unit POS_Unit = null;
        for (POS_Unit item : POS_Units) {
            if (name.equals(item.getUnitName())) {
                POS_Unit = item;
                break;
            }
        }
        if (POS_Unit == null) {
            // Pick the "*" unit from the cached list if none has been kept yet, using the same rule
            // as initMap: the first system unit named "*".
            if (mAsteriskUnit == null) {
                for (POS_Unit item : POS_Units) {
                    if ("*".equals(item.getUnitName()) && item.isSys()) {
                        mAsteriskUnit = item;
                        break;
                    }
                }
            }
            POS_Unit = mAsteriskUnit;
        }
        return POS_Unit;
    }


    /**
     * True when a non-deleted unit already has this name. With an empty id, any such unit counts;
     * otherwise the unit with that id is excluded, so keeping a unit's own current name is not a
     * clash. The lowercase table name still matches because SQLite compares identifiers without
     * regard to case.
     */
    public boolean isName(String name, String id) {
        if (TextUtils.isEmpty(id))
            return isExist(rawQuery(
                    "SELECT 0 FROM pos_unit WHERE UnitName=? AND " +
                            "isDelete=0", new String[]{name}));
        return isExist(rawQuery(
                "SELECT 0 FROM pos_unit WHERE UnitName=? AND " +
                        "Id!=? AND isDelete=0", new String[]{name, id}));
    }

    /**
     * Gives "POS_Unit", the bean's simple class name, which getId builds its query from.
     */
    @Override
    public String tableName() {
        return POS_Unit.class.getSimpleName();
    }

    /**
     * Builds one POS_Unit per row, copying only the columns present in the cursor; a missing
     * column leaves that field at its default. IsSys is true only for a stored 1, so 0 or 2 both
     * give false. On any exception the stack trace is printed and null is returned. The cursor is
     * closed on both paths, with finally closing it only if the normal path did not.
     */
    @Override
    public List<POS_Unit> cursorToList(Cursor cursor, Listener listener) {
        try {
            List<POS_Unit> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_Unit posUnit = new POS_Unit();
                int columnIndex = cursor.getColumnIndex("Id");
                if (columnIndex != -1) {
                    String id = cursor.getString(columnIndex);
                    posUnit.setId(id);
                }

                columnIndex = cursor.getColumnIndex("StoreId");
                if (columnIndex != -1) {
                    String storeId = cursor.getString(columnIndex);
                    posUnit.setStoreId(storeId);
                }

                columnIndex = cursor.getColumnIndex("UnitCode");
                if (columnIndex != -1) {
                    String unitCode = cursor.getString(columnIndex);
                    posUnit.setUnitCode(unitCode);
                }

                columnIndex = cursor.getColumnIndex("UnitName");
                if (columnIndex != -1) {
                    String unitName = cursor.getString(columnIndex);
                    posUnit.setUnitName(unitName);
                }

                columnIndex = cursor.getColumnIndex("IsDelete");
                if (columnIndex != -1) {
                    int isDelete = cursor.getInt(columnIndex);
                    posUnit.setIsDelete(isDelete);
                }

                columnIndex = cursor.getColumnIndex("IsUpload");
                if (columnIndex != -1) {
                    int isUpload = cursor.getInt(columnIndex);
                    posUnit.setIsUpload(isUpload);
                }

                columnIndex = cursor.getColumnIndex("SortNo");
                if (columnIndex != -1) {
                    int sortNo = cursor.getInt(columnIndex);
                    posUnit.setSortNo(sortNo);
                }

                columnIndex = cursor.getColumnIndex("IsSys");
                if (columnIndex != -1) {
                    int value = cursor.getInt(columnIndex);
                    boolean isSys = value == 1;
                    posUnit.setIsSys(isSys);
                }

                columnIndex = cursor.getColumnIndex("CreatedTime");
                if (columnIndex != -1) {
                    String createdTime = cursor.getString(columnIndex);
                    posUnit.setCreatedTime(createdTime);
                }
                columnIndex = cursor.getColumnIndex("CreatedBy");
                if (columnIndex != -1) {
                    String createdBy = cursor.getString(columnIndex);
                    posUnit.setCreatedBy(createdBy);
                }
                columnIndex = cursor.getColumnIndex("LastUpdateTime");
                if (columnIndex != -1) {
                    String lastUpdateTime = cursor.getString(columnIndex);
                    posUnit.setLastUpdateTime(lastUpdateTime);
                }
                columnIndex = cursor.getColumnIndex("LastUpdateBy");
                if (columnIndex != -1) {
                    String lastUpdateBy = cursor.getString(columnIndex);
                    posUnit.setLastUpdateBy(lastUpdateBy);
                }
                list.add(posUnit);


            }
            cursor.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Looks up by id without filtering on IsDelete, so deleted units are found too. The cursor is
     * handed to getItem from BaseRead.
     */
    public POS_Unit getId(String id) {
        Cursor cursor = rawQuery("SELECT * FROM " + tableName() + " WHERE Id=?", new String[]{id});
        return getItem(cursor);
    }

    /**
     * Takes the max over every row, deleted ones included. An aggregate query without GROUP BY
     * returns exactly one row, so moveToFirst succeeds even when the table is empty.
     */
    public int maxUnitCode() {
        Cursor cursor = rawQuery("SELECT max(UnitCode) FROM \"POS_Unit\" ;");
        int maxCount = 0;
        if (cursor.moveToFirst()) maxCount = cursor.getInt(0);
        cursor.close();

        return maxCount;

    }
}
