/*
 * Keeps in-memory purchase records per user id in a SparseArray of lists, merging repeat purchases
 * of the same goods id into one entry whose count is capped at 999999. Records are added one at a
 * time or in bulk, queried, and removed by index, by goods id or as a whole list. Nothing here is
 * persisted. Only getInstance and the loop in addPurchases take locks, and stored lists are
 * returned directly, so changes callers make to them affect the cache.
 */
package com.norvania.dpaysdk;

import android.util.SparseArray;

import com.norvania.dpaysdk.entity.DPayGoodsDetails;

import java.util.ArrayList;

/**
 * 购买缓存数据管理
 */
public class DPayPurchaseCache {

    private static DPayPurchaseCache instance;
    /**
     * Keyed by user id; a missing key means no records, which getPurchases turns into a fresh
     * empty list.
     */
    private final SparseArray<ArrayList<DPayGoodsDetails>> purchasesByUser;

    private DPayPurchaseCache() {
        purchasesByUser = new SparseArray<ArrayList<DPayGoodsDetails>>();
    }

    public static synchronized DPayPurchaseCache getInstance() {
        if (instance == null) {
            instance = new DPayPurchaseCache();
        }
        return instance;
    }

    /**
     * 查询用户uid是否有gid的道具已经被购买且达到数量上限
     * 
     * @param uid 用户标识
     * @param gid 道具标识
     * @return 如果道具数量达到上限，返回true；否则返回false
     */
    public boolean isGoodMaxed(int uid, int gid) {
        boolean result = false;
        ArrayList<DPayGoodsDetails> goods = getPurchases(uid);
        for (DPayGoodsDetails good : goods) {
            if (gid == good.id) {
                // Only an exact count of 999999, the cap mergePurchase applies, counts as maxed;
                // every entry with a matching id is checked.
                if (good.count == 999999) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 添加购买记录
     * 
     * @param uid 用户标识
     * @param goods 购买的道具信息对象
     */
    public void addPurchase(int uid, DPayGoodsDetails goods) {
        ArrayList<DPayGoodsDetails> purchases = purchasesByUser.get(uid);
        // mergePurchase creates the list when the user has none, so its result is always put back.
        purchasesByUser.put(uid, mergePurchase(purchases, goods));
    }

    /**
     * 添加购买记录集合
     * 
     * @param uid 用户标识
     * @param purchases 购买的道具信息对象列表
     */
    public void addPurchases(int uid, ArrayList<DPayGoodsDetails> purchases) {
        if (purchases != null && purchases.size() > 0) {
            // The lock is on the caller's list, not on the cache map.
            synchronized (purchases) {
                for (DPayGoodsDetails p : purchases) {
                    addPurchase(uid, p);
                }
            }
        }
    }

    /**
     * 取出并清除用户的购买记录集合
     * 
     * @param uid 用户标识
     * @return 用户的购买记录集合
     */
    public ArrayList<DPayGoodsDetails> removePurchases(int uid) {
        ArrayList<DPayGoodsDetails> purchases = purchasesByUser.get(uid);
        // Returns null when the user had no records, unlike getPurchases.
        purchasesByUser.remove(uid);
        return purchases;
    }

    /**
     * 查询用户的购买记录集合
     * 
     * @param uid 用户标识
     * @return 用户的购买记录集合，没有时返回空集合
     */
    public ArrayList<DPayGoodsDetails> getPurchases(int uid) {
        ArrayList<DPayGoodsDetails> goods = purchasesByUser.get(uid);
        // The empty list is not stored, so adding to it does not reach the cache.
        return goods == null ? new ArrayList<DPayGoodsDetails>() : goods;
    }

    /**
     * 查询并移除指定索引位置的购买记录
     * 
     * @param uid 用户标识
     * @param index 购买记录集合的索引位置
     * @return 用户指定索引的购买记录或null
     */
    public DPayGoodsDetails removePurchaseAt(int uid, int index) {
        ArrayList<DPayGoodsDetails> purchases = purchasesByUser.get(uid);
        // index must be non-negative; values at or beyond the list size return null.
        if (purchases != null && purchases.size() > index) {
            return purchases.remove(index);
        } else {
            return null;
        }
    }

    /**
     * 查询并移除指定游戏道具ID的购买记录
     * 
     * @param uid 用户标识
     * @param gid 游戏道具编号
     * @return 用户指定游戏道具ID的购买记录或null
     */
    public DPayGoodsDetails removePurchaseById(int uid, int gid) {
        DPayGoodsDetails purchase = null;
        ArrayList<DPayGoodsDetails> purchases = purchasesByUser.get(uid);
        if (purchases != null) {
            // Scans from the end, so if ids repeat, the last matching record is removed;
            // mergePurchase keeps one entry per id.
            for(int i = purchases.size()-1; i >= 0; i--) {
                DPayGoodsDetails p = purchases.get(i);
                if (p.id == gid) {
                    purchase = purchases.remove(i);
                    break;
                }
            }
        }
        return purchase;
    }

    /**
     * 查询是否包含指定的购买道具信息对象
     * 
     * @param uid 用户标识
     * @param goodsDetails 购买道具信息对象
     * @return 用户是否包含相同道具编号的购买记录
     */
    public boolean containsPurchase(int uid, DPayGoodsDetails goodsDetails) {
        boolean isExist = false;
        ArrayList<DPayGoodsDetails> purchases = purchasesByUser.get(uid);
        if (purchases != null) {
            int length = purchases.size();
            for (int i = 0; i < length; i++) {
                // Matches on goods id only; other fields are not compared.
                if (goodsDetails.id == purchases.get(i).id) {
                    isExist = true;
                    break;
                }
            }
        }

        return isExist;
    }

    /**
     * 合并购买道具的信息对象
     * 
     * @param purchases 当前用户购买的道具信息对象列表
     * @param goods 新购买的道具信息对象
     * @return 购买道具信息对象列表
     */
    private ArrayList<DPayGoodsDetails> mergePurchase(ArrayList<DPayGoodsDetails> purchases,
            DPayGoodsDetails goods) {
        if (purchases == null) {
            purchases = new ArrayList<DPayGoodsDetails>();
        }

        for (DPayGoodsDetails p : purchases) {
            // For an existing id, counts add up unless the new goods has type 2, which leaves the
            // count unchanged; either way no new entry is added. Example: existing count 999990
            // plus 20 gives 1000010, which is capped to 999999.
            if (p.id == goods.id) {
                if (goods.type != 2) {
                    p.count += goods.count;
                    // 若数量超过999999则用999999替换当前道具数量
                    p.count = p.count > 999999 ? 999999 : p.count;
                }

                // Clearing goods marks it as merged so the append below is skipped.
                goods = null;
                break;
            }
        }

        if (goods != null) {
            // Stored as a new DPayGoodsDetails built from goods, not as the caller's object
            // itself.
            purchases.add(new DPayGoodsDetails(goods));
        }

        return purchases;
    }
}
