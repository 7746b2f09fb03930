/*
 * Keeps the user's favourites in one JieLocalData store named favorite.data, and each static
 * method passes straight through to it. Membership, ordering and swapping therefore follow that
 * store's rules.
 */
package com.evsafen.metro.data;

import com.evsafen.metro.vo.JieMetroFavorite;
import com.evsafen.ui.util.JieLocalData;

import java.util.ArrayList;

public class JieMetroFavoriteDAO {

    /**
     * Created once when the class loads and shared by every method.
     */
    private static final JieLocalData favoriteLocalData = new JieLocalData("favorite.data");

    // 是否包含
    public static boolean contains(JieMetroFavorite favorite) {
        return favoriteLocalData.contains(favorite);
    }

    // 新增
    public static void insert(JieMetroFavorite favorite) {
        favoriteLocalData.insert(favorite);
    }

    // 刪除
    public static void remove(JieMetroFavorite favorite) {
        favoriteLocalData.remove(favorite);
    }

    // 列表
    public static ArrayList<JieMetroFavorite> getFavoriteList() {
        return favoriteLocalData.getDataList(JieMetroFavorite.class);
    }

    // 交換
    public static void swap(int fromPosition, int toPosition) {
        favoriteLocalData.swap(fromPosition, toPosition);
    }

}
