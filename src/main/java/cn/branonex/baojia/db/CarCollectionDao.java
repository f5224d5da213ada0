/*
 * Keeps a local SQLite store of favourite cars and the dealer price data attached to them, using
 * the database from the CarDbHelper singleton. Five tables are used: collection, del_collection,
 * dealer, changed_dealer and asked_dealer. Each per-favourite method selects rows by the carId and
 * cityId pair, which is how lookups and deletes for one favourite reach its dealer rows. Each
 * collection row carries a match status and a match time: saveCollection writes status 1,
 * updateMatchStatus writes any value, and countPendingMatches counts rows with status 2.
 * Dealer-side rows and removed pairs are written with replace(), and every list getter returns
 * null rather than an empty list when no row matches.
 */
package cn.branonex.baojia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.branonex.baojia.model.CarCollection;
import cn.branonex.baojia.model.Dealer;
import cn.branonex.baojia.model.DealerQuery;

import java.util.ArrayList;
import java.util.List;

public class CarCollectionDao {
    /**
     * Kept only to call CarDbHelper.getInstance again in each method; no database handle is cached
     * between calls.
     */
    private Context context;
    public CarCollectionDao(Context mcontext) {
        context = mcontext;
    }

    /**
     * 存储收藏的车
     * @param collection
     */
    public void saveCollection(CarCollection collection) {
        // A null collection, or one without a city ID, is ignored, because the lookup and the
        // update below match on carId and cityId together.
        if (collection == null || TextUtils.isEmpty(collection.getCityID())) {
            return;
        }
        SQLiteDatabase db = CarDbHelper.getInstance(context).getWritableDatabase();
        Cursor cursor = null;
        
        if (!TextUtils.isEmpty(collection.getCityID())) {
            // Counts the rows that already exist for this car in this city, to choose between
            // update and insert below.
            cursor = db.query("collection", null, "carId=? and cityId=?",
                    new String[]{
                            collection.getCarID(),
                            collection.getCityID()
                    },
                    null, null, null);
        } else {
            cursor = db.query("collection", null, "carId=?",
                    new String[]{
                            collection.getCarID()
                    },
                    null, null, null);
        }

        int counts = cursor.getCount();
        cursor.close();

        ContentValues values = new ContentValues();
        values.put("serialId", collection.getSerialID());
        values.put("serialName", collection.getSerialName());
        values.put("carId", collection.getCarID());
        values.put("carName", collection.getCarName());
        values.put("carImage", collection.getCarImage());
        values.put("cityId", collection.getCityID());
        values.put("cityName", collection.getCityName());
        values.put("carYearType", collection.getCarYearType());
        // Every save resets the status to 1, so saving a favourite again moves it off status 2,
        // the value countPendingMatches counts.
        values.put("matchStat", 1);
        // A zero match time is not written, so an update keeps the stored time and an insert
        // leaves the column at its table default. For example, re-saving a favourite with
        // matchTime 0 keeps whatever updateMatchTime last stored.
        if (collection.getMatchTime() != 0){
            values.put("matchTime", collection.getMatchTime());
        }
        // If the pair already exists (counts > 0), that row is overwritten in place with every
        // value above; otherwise a new row is added, so this method never creates a second row for
        // one pair.
        if (counts > 0) {
            db.update("collection", values, "carId=? and cityId=?", new String[]{
                    collection.getCarID(),
                    collection.getCityID()
            });
        } else {
            db.insert("collection", null, values);
        }
    }

    /**
     * 更新收藏车比价状态
     *
     * @param collection
     * @param status
     */
    public void updateMatchStatus(CarCollection collection, int status){
        // Null is ignored. The status is written as given, with no range check, and a pair that
        // has no row matches nothing, so no row is created.
        if (collection != null) {
            SQLiteDatabase db = CarDbHelper.getInstance(context).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("matchStat", status);
            db.update("collection", values, "carId = ? and cityId = ?", new String[]{
                    collection.getCarID(),
                    collection.getCityID()
            });

        }
    }

    /**
     * 更新收藏车的最新比价时间
     * @param collection
     */
    public void updateMatchTime(CarCollection collection){
        if (collection != null) {
            SQLiteDatabase db = CarDbHelper.getInstance(context).getWritableDatabase();
            ContentValues values = new ContentValues();
            // Stamps the row with the current wall-clock time in milliseconds, which
            // getCollections reads back with getLong.
            values.put("matchTime", System.currentTimeMillis());
            db.update("collection", values, "carId = ? and cityId = ?", new String[]{
                    collection.getCarID(),
                    collection.getCityID()
            });

        }
    }

    /**
     * 根据比价状态获取本地收藏车比价数量
     *
     * @return
     */
    public int countPendingMatches() {
        int counts = 0;
        SQLiteDatabase db = CarDbHelper.getInstance(context).getReadableDatabase();
        // Fetches every row whose matchStat is 2 and returns the cursor's row count; the status is
        // bound as the string "2".
        Cursor cursor = db.rawQuery("select * from collection where matchStat = ?",
                new String[]{
                        String.valueOf(2)
                });
        if (cursor != null) {
            counts = cursor.getCount();
            cursor.close();
        }

        return counts;
    }

    /**
     * 删除单个收藏车
     *
     * @param collection
     */
    public void deleteCollection(CarCollection collection) {
        // Removes only the collection row; rows for the same pair in dealer, changed_dealer,
        // asked_dealer and del_collection stay until their own delete methods run. A null
        // collection throws NullPointerException when its IDs are read.
        CarDbHelper.getInstance(context).getWritableDatabase().delete("collection", "carId = ? and cityId = ? ", new String[]{
                collection.getCarID(), collection.getCityID()
        });
    }

    /**
     * 删除所有收藏车
     */
    public void clearCollections(){
        // Empties the collection table only; the other tables are cleared by their own methods.
        CarDbHelper.getInstance(context).getWritableDatabase().delete("collection", null, null);
    }

    /**
     * 获取本地收藏车的数量
     *
     * @return
     */
    public int countCollections() {
        int counts = 0;
        // Counts favourites by fetching every row, giving 0 for an empty table.
        Cursor cursor = CarDbHelper.getInstance(context).getReadableDatabase().rawQuery("select * from collection", null);
        if (cursor != null) {
            counts = cursor.getCount();
            cursor.close();
        }

        return counts;
    }

    public List<CarCollection> getCollections() {
        SQLiteDatabase db = CarDbHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = null;
        try {

            // Rows are sorted by series name, then city name, then car name. The column order in
            // this select is what the numeric indexes below read, so adding or moving a column
            // means renumbering them.
            cursor = db.rawQuery("select serialId, serialName, carId, carName, carImage, cityId, cityName, carYearType, matchStat, matchTime from collection order by serialName, cityName, carName", null);

            // An empty table skips this block and falls through to the null return. So does any
            // exception, which is only printed.
            if (cursor != null && cursor.getCount() > 0) {
                List<CarCollection> allCollections = new ArrayList<>();
                while (cursor.moveToNext()) {
                    CarCollection collection = new CarCollection();
                    collection.setSerialID(cursor.getString(0));
                    collection.setSerialName(cursor.getString(1));
                    collection.setCarID(cursor.getString(2));
                    collection.setCarName(cursor.getString(3));
                    collection.setCarImage(cursor.getString(4));
                    collection.setCityID(cursor.getString(5));
                    collection.setCityName(cursor.getString(6));
                    collection.setCarYearType(cursor.getString(7));
                    collection.setMatchStatus(cursor.getInt(8));
                    collection.setMatchTime(cursor.getLong(9));
                    allCollections.add(collection);
                }
                cursor.close();
                return allCollections;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    
        return null;
    }

    /**
     * 存储删除车
     * @param collection
     */
    public void saveDeletedCollection(CarCollection collection) {
        if (collection == null) {
            return;
        }
        SQLiteDatabase db = CarDbHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("carId", collection.getCarID());
        values.put("cityId", collection.getCityID());
        // replace() runs SQLite INSERT OR REPLACE: a row that breaks one of the table's unique
        // constraints is deleted before the new one goes in, instead of the insert failing.
        db.replace("del_collection", null, values);
    }

    /**
     * 删除删除车
     * @param collection
     */
    public void deleteDeletedCollection(CarCollection collection) {
        CarDbHelper.getInstance(context).getWritableDatabase().delete("del_collection", "carId = ? and cityId = ? ", new String[]{
                collection.getCarID(), collection.getCityID()
        });
    }

    /**
     * 清除所有删除车
     */
    public void clearDeletedCollections(){
        CarDbHelper.getInstance(context).getWritableDatabase().delete("del_collection", null, null);
    }

    /**
     * 查询所有删除车
     * @return
     */
    public List<CarCollection> getDeletedCollections() {
        SQLiteDatabase db = CarDbHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = null;

        // Only carId and cityId are stored for removed favourites, so every other field of the
        // returned objects stays unset.
        cursor = db.rawQuery("select carId, cityId from del_collection", null);

        // Returns null rather than an empty list when del_collection has no rows.
        if (cursor != null && cursor.getCount() > 0) {
            List<CarCollection> allCollections = new ArrayList<>();
            while (cursor.moveToNext()) {
                CarCollection collection = new CarCollection();
                collection.setCarID(cursor.getString(0));
                collection.setCityID(cursor.getString(1));
                allCollections.add(collection);
            }
            cursor.close();
            return allCollections;
        }
        if (cursor != null) cursor.close();

        return null;
    }

    /**
     * 保存车商
     *
     * @param dealer
     */
    public void saveDealer(Dealer dealer) {
        if (dealer != null) {
            SQLiteDatabase db = CarDbHelper.getInstance(context).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("dealerId", dealer.getDealerID());
            values.put("carId", dealer.getCarID());
            values.put("cityId", dealer.getCityID());
            // The vendor price is stored as text via String.valueOf, so 12.5f becomes "12.5";
            // getDealers parses it back with Float.parseFloat.
            values.put("currentPrice", String.valueOf(dealer.getCarVendorPrice()));
            // An empty last-match price is left out. When replace swaps a row, this column then
            // takes its default instead of keeping the old row's value.
            if (!TextUtils.isEmpty(dealer.getLastMatchPrice())) {
                values.put("lastMatchPrice", dealer.getLastMatchPrice());
            }

            // Same INSERT OR REPLACE rule as saveDeletedCollection: a conflicting dealer row is
            // replaced as a whole, not merged.
            db.replace("dealer", null, values);
        }
    }

    /**
     * 删除某个收藏车对应的所有车商
     *
     * @param collection
     */
    public void deleteDealers(CarCollection collection) {
        CarDbHelper.getInstance(context).getWritableDatabase().delete("dealer", "carId = ? and cityId = ?", new String[]{
                collection.getCarID(), collection.getCityID()
        });
    }

    /**
     * 清除本地所有车商
     */
    public void clearDealers(){
        CarDbHelper.getInstance(context).getWritableDatabase().delete("dealer", null, null);
    }

    /**
     * 获取某台车的所有车商
     *
     * @param collection
     * @return
     */
    public List<Dealer> getDealers(CarCollection collection) {
        SQLiteDatabase db = CarDbHelper.getInstance(context).getReadableDatabase();
        // Selects the dealer rows for this favourite's car and city. All five columns are read as
        // strings and converted below.
        Cursor cursor = db.rawQuery("select dealerId, carId, cityId, currentPrice, lastMatchPrice from dealer where carId = ? and cityId = ?", new String[]{collection.getCarID(), collection.getCityID()});
        if (cursor != null && cursor.getCount() > 0) {
            List<Dealer> allDealers = new ArrayList<>();
            while (cursor.moveToNext()) {
                // Each row is converted on its own. If an ID or price string is null or not a
                // number, that dealer is skipped and the loop goes on, so the list can be shorter
                // than the row count, or empty but not null.
                try {
                    Dealer temp = new Dealer();
                    temp.setDealerID(Long.valueOf(cursor.getString(0)).longValue());
                    temp.setCarID(Long.valueOf(cursor.getString(1)).longValue());
                    temp.setCityID(Integer.valueOf(cursor.getString(2)).intValue());
                    temp.setCarVendorPrice(Float.parseFloat(cursor.getString(3)));
                    temp.setLastMatchPrice(cursor.getString(4));
                    allDealers.add(temp);
                } catch (Exception ignored) {

                }
            }
            cursor.close();

            return allDealers;
        }
        if (cursor != null) cursor.close();
        return null;
    }

    /**
     * 保存变价车商记录
     *
     * @param dealer
     */
    public void saveChangedDealer(Dealer dealer) {
        if (dealer != null) {
            SQLiteDatabase db = CarDbHelper.getInstance(context).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("dealerId", dealer.getDealerID());
            values.put("carId", dealer.getCarID());
            values.put("cityId", dealer.getCityID());
            if (!TextUtils.isEmpty(dealer.getLastMatchPrice())) {
                values.put("lastMatchPrice", dealer.getLastMatchPrice());
            }

            // Same replace rule as saveDealer, but no current price is stored for changed dealers.
            db.replace("changed_dealer", null, values);
        }
    }

    /**
     * 删除某个收藏车的对应的所有变价车商
     *
     * @param collection
     */
    public void deleteChangedDealers(CarCollection collection) {
        CarDbHelper.getInstance(context).getWritableDatabase().delete("changed_dealer", "carId = ? and cityId = ?", new String[]{
                collection.getCarID(), collection.getCityID()
        });
    }

    /**
     * 删除变价车商数据库中指定车商
     *
     * @param dealerQuery
     */
    public void deleteChangedDealer(DealerQuery dealerQuery) {
        // Matches on dealerId alone, so the dealer is removed from changed_dealer under every car
        // and city it appears with.
        CarDbHelper.getInstance(context).getWritableDatabase().delete("changed_dealer", "dealerId = ?", new String[]{
                dealerQuery.getDealerId()
        });
    }

    /**
     * 清除本地所有变价车商
     */
    public void clearChangedDealers(){
        CarDbHelper.getInstance(context).getWritableDatabase().delete("changed_dealer", null, null);
    }
    
    /**
     * 获取变价车商
     *
     * @param carId
     * @param cityId
     * @return
     */
    public List<DealerQuery> getChangedDealers(String carId, String cityId) {
        SQLiteDatabase db = CarDbHelper.getInstance(context).getReadableDatabase();
        // strftime('%s', ...) turns the stored lastMatchTime into seconds since 1970 as text,
        // which getLong reads. This is seconds, not the milliseconds that updateMatchTime writes
        // into collection.
        Cursor cursor = db.rawQuery("select dealerId, carId, cityId, lastMatchPrice, strftime('%s', lastMatchTime) from changed_dealer where carId = ? and cityId = ?", new String[]{carId, cityId});
        if (cursor != null && cursor.getCount() > 0) {
            List<DealerQuery> allDealers = new ArrayList<>();
            while (cursor.moveToNext()) {
                DealerQuery temp = new DealerQuery();
                temp.setDealerId(cursor.getString(0));
                temp.setCarId(cursor.getString(1));
                temp.setCityId(cursor.getString(2));
                temp.setLastMatchPrice(cursor.getString(3));
                temp.setLastMatchTime(cursor.getLong(4));
                // Entries from changed_dealer are tagged type 2, and getAskedDealers tags its
                // entries 1, so entries from the two tables can be told apart in one DealerQuery
                // list.
                temp.setType(2);

                allDealers.add(temp);
            }
            cursor.close();
            return allDealers;
        }
        if (cursor != null) cursor.close();
        return null;
    }

    /**
     * 保存已询价车商
     *
     * @param dealer
     */
    public void saveAskedDealer(Dealer dealer) {
        if (dealer != null) {
            SQLiteDatabase db = CarDbHelper.getInstance(context).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("dealerId", dealer.getDealerID());
            values.put("carId", dealer.getCarID());
            values.put("cityId", dealer.getCityID());
            // The dealer's current vendor price is saved as the asked price, as text.
            values.put("lastAskPrice", String.valueOf(dealer.getCarVendorPrice()));

            db.replace("asked_dealer", null, values);
        }
    }

    /**
     * Deletes the same rows as deleteAskedDealers, but takes the raw IDs instead of a
     * CarCollection.
     */
    public void removeAskedDealersByCar(String carID, String cityID){
        CarDbHelper.getInstance(context).getWritableDatabase().delete("asked_dealer", "carId = ? and cityId = ?", new String[]{
                carID, cityID
        });
    }

    /**
     * 删除某台车已询价的车商
     *
     * @param collection
     */
    public void deleteAskedDealers(CarCollection collection) {
        CarDbHelper.getInstance(context).getWritableDatabase().delete("asked_dealer", "carId = ? and cityId = ?", new String[]{
                collection.getCarID(), collection.getCityID()
        });
    }

    /**
     * 删除已询价车商数据库中指定车商
     *
     * @param dealerQuery
     */
    public void deleteAskedDealer(DealerQuery dealerQuery) {
        CarDbHelper.getInstance(context).getWritableDatabase().delete("asked_dealer", "dealerId = ?", new String[]{
                dealerQuery.getDealerId()
        });
    }

    /**
     * 清除本地所有已询价车商
     */
    public void clearAskedDealers(){
        CarDbHelper.getInstance(context).getWritableDatabase().delete("asked_dealer", null, null);
    }

    /**
     * 获取已询价车商
     *
     * @param carId
     * @param cityId
     * @return
     */
    public List<DealerQuery> getAskedDealers(String carId, String cityId) {
        SQLiteDatabase db = CarDbHelper.getInstance(context).getReadableDatabase();
        // Same shape as getChangedDealers: lastAskPrice and lastAskTime land in the lastMatchPrice
        // and lastMatchTime fields, with the time in seconds.
        Cursor cursor = db.rawQuery("select dealerId, carId, cityId, lastAskPrice, strftime('%s', lastAskTime) from asked_dealer where carid = ? and cityId = ?", new String[]{carId, cityId});
        if (cursor != null && cursor.getCount() > 0) {
            List<DealerQuery> allDealers = new ArrayList<>();
            while (cursor.moveToNext()) {
                DealerQuery temp = new DealerQuery();
                temp.setDealerId(cursor.getString(0));
                temp.setCarId(cursor.getString(1));
                temp.setCityId(cursor.getString(2));
                temp.setLastMatchPrice(cursor.getString(3));
                temp.setLastMatchTime(cursor.getLong(4));
                temp.setType(1);

                allDealers.add(temp);
            }
            cursor.close();
            return allDealers;
        }
        if (cursor != null) cursor.close();
        return null;
    }
}
