/*
 * Turns a shop home entry, given as a type plus optional id, name and url, into an activity
 * launch, then logs a "shop_index" analytics event with the type's value and the name. intentData
 * takes IndexType and checks ids and urls only for null. intentMoreData takes IndexMoreType,
 * accepts both the lower-case and capitalised constant for each kind, and treats empty strings
 * like null. Any case that returns early for a missing id or url also skips the analytics event,
 * while an unmatched type launches nothing but is still logged.
 */
package cn.torsaza.golfmaster.shop.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.torsaza.golfmaster.activities.activity.ActivitiesActivity;
import cn.torsaza.golfmaster.shop.activity.AmbryActivity;
import cn.torsaza.golfmaster.shop.activity.BrandActivity;
import cn.torsaza.golfmaster.shop.activity.BrandListActivity;
import cn.torsaza.golfmaster.shop.activity.ProductDetailsActivity;
import cn.torsaza.golfmaster.shop.activity.SubCategoryActivity;
import cn.torsaza.golfmaster.shop.bean.CategoryBean;
import cn.torsaza.golfmaster.shop.bean.IndexMoreType;
import cn.torsaza.golfmaster.shop.bean.IndexType;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class DataModel {
	/**
	 * Product and detail open screens keyed by "uuid", a category id is wrapped in a CategoryBean,
	 * and the web case needs url rather than id.
	 */
	public static void intentData(Context ctx, IndexType t, String id, String name, String url){
		if(t==null){
			return;
		}
		Intent intent = null;
		switch (t){
			case product:
				if(id==null){
					return;
				}
				intent = new Intent(ctx, ProductDetailsActivity.class);
				intent.putExtra("uuid", id);
				ctx.startActivity(intent);
				break;
			case category:
				if(id==null){
					return;
				}
				intent = new Intent(ctx,SubCategoryActivity.class);
				// The bean goes into the intent whole, so CategoryBean has to be Serializable or
				// Parcelable for putExtra to accept it.
				CategoryBean bean = new CategoryBean();
				bean.setName(name);
				bean.setUuid(id);
				intent.putExtra("bean", bean);
				ctx.startActivity(intent);
				break;
			case brand:
				// Brand is the one kind where a missing id is not rejected: for example (brand,
				// null, ...) opens BrandActivity with no extras instead of returning.
				if(id!=null){
					intent = new Intent(ctx,BrandListActivity.class);
					intent.putExtra("uuid",id);
					intent.putExtra("title", name);
					ctx.startActivity(intent);
				}else{
					intent = new Intent(ctx,BrandActivity.class);
					ctx.startActivity(intent);
				}
				break;
			case detail:
				if(id==null){
					return;
				}
				intent = new Intent(ctx,AmbryActivity.class);
				intent.putExtra("uuid", id);
				intent.putExtra("title", name);
				ctx.startActivity(intent);
				break;
			case web:
				if(url==null){
					return;
				}
				intent = new Intent(ctx,ActivitiesActivity.class);
				intent.putExtra("web_url", url);
				intent.putExtra("title", name);
				ctx.startActivity(intent);
				break;
			default:
				break;
		}
		// Reached only when no case returned early, including the default case; t is already known
		// to be non-null here.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", t.getValue());
		map.put("title", name);
		MobclickAgent.onEvent(ctx,"shop_index",map);
	}
	public static void intentMoreData(Context ctx, IndexMoreType t, String id, String name, String url){
		if(t==null){
			return;
		}
		Intent intent = null;
		switch (t){
			case product:
			case Product:
				// TextUtils.isEmpty rejects both null and "", so an empty id stops here without
				// launching or logging.
				if(TextUtils.isEmpty(id)){
					return;
				}
				intent = new Intent(ctx, ProductDetailsActivity.class);
				intent.putExtra("uuid", id);
				ctx.startActivity(intent);
				break;
			case category:
			case Category:
				if(TextUtils.isEmpty(id)){
					return;
				}
				intent = new Intent(ctx,SubCategoryActivity.class);
				CategoryBean bean = new CategoryBean();
				bean.setName(name);
				bean.setUuid(id);
				intent.putExtra("bean", bean);
				ctx.startActivity(intent);
				break;
			case brand:
			case Brand:
				if(!TextUtils.isEmpty(id)){
					intent = new Intent(ctx,BrandListActivity.class);
					intent.putExtra("uuid",id);
					intent.putExtra("title", name);
					ctx.startActivity(intent);
				}else{
					intent = new Intent(ctx,BrandActivity.class);
					ctx.startActivity(intent);
				}
				break;
			case detail:
			case Detail:
				if(TextUtils.isEmpty(id)){
					return;
				}
				intent = new Intent(ctx,AmbryActivity.class);
				intent.putExtra("uuid", id);
				intent.putExtra("title", name);
				ctx.startActivity(intent);
				break;
			case web:
				intent = new Intent(ctx,ActivitiesActivity.class);
				intent.putExtra("web_url", url);
				intent.putExtra("title", name);
				ctx.startActivity(intent);
				break;
			default:
				break;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", t.getValue());
		map.put("title", name);
		MobclickAgent.onEvent(ctx,"shop_index",map);
	}
}
