/*
 * Shopping-cart goods item with public fields for pricing, photos, sale state and selection,
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * use the same field order. share and chosen_specs are nested Parcelables, rebuilt through Share's
 * class loader and FormatModel.CREATOR. New instances start out sellable and unchecked, with
 * quantity 1.
 */
package com.veldatia.food.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CartGoods implements Parcelable {

    public String user_key;
    public int cart_id;
    public int goods_id;
    public int id;
    public String type; //商品类型
    public String slug;
    public String title; //商品名称
    public Share share;//分享信息.
    public float base_price;
    public float market_price;
    public int month_quantity; // 月销量.
    public String thumb_photo_url; //小图
    public String big_photo_url; //大图
    public List<String> all_thumb_photo_urls;
    public List<String> all_big_photo_urls;
    public List<String> square_photo_urls; // 方正的图片类型.
    public float weight; //商品重量
    public boolean need_carriage; //需要邮费（还涉及地区，所以这个不准确）
    public boolean can_sale = true; //能够销售, 不能销售时, 显示提示语, 比如说"已经卖完了",等信息.
    public String msg; // 不能销售时,给出的提示语信息.
    public int category_id; //产品类别ID
    public String category_name; //产品类别名称
    public String state;//商品状态 上架(onsale) or 下架(notsale)?
    public String state_text;
    public String description;
    /**
     * A boxed Boolean, so it can be null; writeValue and readValue carry that null through a
     * Parcel.
     */
    public Boolean isChecked = false; // 是否被选中.
    /**
     * Defaults to 1 for objects built in code; a Parcel copy takes whatever value was written.
     */
    public int quantity = 1; //当前产品的数量 商品详情不会返回
    public String created_at;
    public String a_photo_url; //app端 小图
    public String b_photo_url; //app端 大图 列表
    public String c_photo_url; //app端 大图 列表
    public String flag_url; // 购物车商品ICON
    public String unit_name;
    public List<FormatModel> chosen_specs;

    public static enum goods_type {
        Goods, //普通商品
        PackageGoods, //套餐商品
        SpecGoods //规格商品
    }

    public static enum goods_state {
        initial, on_sale, // 上架  onsale
        not_sale, // 没有在售
        stop_sale // 下架  notsale
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence is positional: no field names are stored, so each write must line up with the
     * read at the same step of the Parcel constructor. A new field has to be appended in both
     * places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.goods_id);
        dest.writeInt(this.id);
        dest.writeString(this.type);
        dest.writeString(this.slug);
        dest.writeString(this.title);
        dest.writeFloat(this.base_price);
        dest.writeFloat(this.market_price);
        dest.writeString(this.thumb_photo_url);
        dest.writeString(this.big_photo_url);
        // String lists go out with writeStringList and come back as new ArrayLists; a null list is
        // read back as null.
        dest.writeStringList(this.all_thumb_photo_urls);
        dest.writeStringList(this.all_big_photo_urls);
        dest.writeStringList(this.square_photo_urls);
        dest.writeFloat(this.weight);
        // need_carriage and can_sale each travel as a single byte, 1 or 0.
        dest.writeByte((byte) (need_carriage ? 1 : 0));
        dest.writeInt(this.category_id);
        dest.writeString(this.category_name);
        dest.writeString(this.state);
        dest.writeString(this.state_text);
        dest.writeString(this.description);
        dest.writeValue(this.isChecked);
        dest.writeInt(this.quantity);
        dest.writeString(this.user_key);
        dest.writeInt(this.cart_id);
        dest.writeString(this.created_at);
        dest.writeString(this.a_photo_url);
        dest.writeString(this.b_photo_url);
        dest.writeString(this.c_photo_url);
        // Nested Parcelable; the reader rebuilds it with Share's class loader.
        dest.writeParcelable(this.share, 0);
        dest.writeInt(this.month_quantity);
        dest.writeString(this.unit_name);
        dest.writeByte((byte) (can_sale ? 1 : 0));
        dest.writeString(this.msg);
        dest.writeString(this.flag_url);
        // Typed list: FormatModel objects are written without class names and rebuilt by
        // FormatModel.CREATOR.
        dest.writeTypedList(this.chosen_specs);
    }

    public CartGoods() {
    }

    /**
     * Mirrors writeToParcel step by step. A change in the order or type of one read, such as
     * readInt against writeFloat, misaligns every later field.
     */
    protected CartGoods(Parcel in) {
        this.goods_id = in.readInt();
        this.id = in.readInt();
        this.type = in.readString();
        this.slug = in.readString();
        this.title = in.readString();
        this.base_price = in.readFloat();
        this.market_price = in.readFloat();
        this.thumb_photo_url = in.readString();
        this.big_photo_url = in.readString();
        this.all_thumb_photo_urls = in.createStringArrayList();
        this.all_big_photo_urls = in.createStringArrayList();
        this.square_photo_urls = in.createStringArrayList();
        this.weight = in.readFloat();
        this.need_carriage = in.readByte() != 0;
        this.category_id = in.readInt();
        this.category_name = in.readString();
        this.state = in.readString();
        this.state_text = in.readString();
        this.description = in.readString();
        // Cast back from the generic value read; a null written earlier comes back as null.
        this.isChecked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.quantity = in.readInt();
        this.user_key = in.readString();
        this.cart_id = in.readInt();
        this.created_at = in.readString();
        this.a_photo_url = in.readString();
        this.b_photo_url = in.readString();
        this.c_photo_url = in.readString();
        this.share = in.readParcelable(Share.class.getClassLoader());
        this.month_quantity = in.readInt();
        this.unit_name = in.readString();
        this.can_sale = in.readByte() != 0;
        this.msg = in.readString();
        this.flag_url = in.readString();
        this.chosen_specs = in.createTypedArrayList(FormatModel.CREATOR);
    }

    /**
     * Required by Parcelable, so Android can rebuild a CartGoods from a Parcel or allocate arrays
     * of it.
     */
    public static final Creator<CartGoods> CREATOR = new Creator<CartGoods>() {
        @Override
        public CartGoods createFromParcel(Parcel source) {
            return new CartGoods(source);
        }

        @Override
        public CartGoods[] newArray(int size) {
            return new CartGoods[size];
        }
    };
}
