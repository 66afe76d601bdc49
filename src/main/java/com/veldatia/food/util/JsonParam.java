package com.veldatia.food.util;

import com.veldatia.food.model.CartGoods;
import com.veldatia.food.volley.JsonParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Bodies of the shop's freight and order requests (OneApi.getCarriage and createOrder).
 */
public class JsonParam {
    /**
     * {province, city, district, goods: [{goods_id, quantity}]}.
     */
    public static JsonParams carriageParams(String province, String city, String district,
                                            List<CartGoods> goodsList) {
        JsonParams params = new JsonParams();
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("goods", goodsArray(goodsList));
        return params;
    }

    /**
     * The address fields under their own names, boulevard (the order type, "GoodsOrder"), the
     * goods as in carriageParams, the buyer's message as "note" and coupon_id (-1 for none).
     */
    public static JsonParams orderParams(String real_name, String cellphone, String province,
                                         String city, String district, String street,
                                         String houseNumber, String landline, String boulevard,
                                         String zipcode, List<CartGoods> goodsList,
                                         String message, int couponId) {
        JsonParams params = new JsonParams();
        params.put("real_name", real_name);
        params.put("cellphone", cellphone);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("street", street);
        params.put("house_number", houseNumber);
        params.put("landline", landline);
        params.put("boulevard", boulevard);
        params.put("zipcode", zipcode);
        params.put("goods", goodsArray(goodsList));
        params.put("note", message);
        params.put("coupon_id", couponId);
        return params;
    }

    /**
     * goods_id is set on every goods the order screen sends (copied from id for a single goods).
     */
    private static JSONArray goodsArray(List<CartGoods> goodsList) {
        JSONArray array = new JSONArray();
        for (CartGoods goods : goodsList) {
            JSONObject item = new JSONObject();
            try {
                item.put("goods_id", goods.goods_id);
                item.put("quantity", goods.quantity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(item);
        }
        return array;
    }
}
