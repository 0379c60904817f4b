/*
 * After-sales screen that lists the cart styles passed in the intent through RepairListAdapter,
 * which also gets the phone extra. Pull refresh and load-more are both disabled. The result of
 * each SubmitEvaluationActivity call sets the adapter's single flag. Once any such call returns
 * OK, the screen itself reports RESULT_OK on exit.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.shop.adapter.RepairListAdapter;
import cn.torsaza.golfmaster.shop.bean.Cart_styleBean;
import cn.torsaza.golfmaster.view.XListView;
import cn.master.util.utils.RequestCodeUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 申请售后界面
 */
public class RepairActivity extends StatActivity{
    private XListView listView;
    private RepairListAdapter adapter;
    public static final String PHONE="phone";
    public static final String DATAS="cartstylebeans";
    private ArrayList<Cart_styleBean>cartstylebeans;
    /**
     * Starts as RESULT_CANCELED and becomes RESULT_OK after the first successful evaluation; a
     * later cancel never sets it back.
     */
    private int resultCode=RESULT_CANCELED;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> map = new HashMap<>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "shop", map, 1);
        setContentView(R.layout.activity_apply_sales);
        initView();
    }

    private void initView(){
        // The list is filled from the intent at once, so the loading view is hidden from the
        // start.
        findViewById(R.id.loadview).setVisibility(View.GONE);
        cartstylebeans= (ArrayList<Cart_styleBean>) getIntent().getSerializableExtra(DATAS);
        listView=(XListView) findViewById(R.id.listView);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        adapter= new RepairListAdapter(this,getIntent().getStringExtra(PHONE));
        adapter.setDatas(cartstylebeans);
        listView.setAdapter(adapter);

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.image_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results whose request code RequestCodeUtil gives to SubmitEvaluationActivity are
        // handled; an OK sets the single flag to true and any other result sets it to false.
        if(requestCode== RequestCodeUtil.getInstance().obtainRequestCode(SubmitEvaluationActivity.class)){
            if(resultCode== RESULT_OK){
                adapter.setIsSingle(true);
                this.resultCode=RESULT_OK;
            }else{
                adapter.setIsSingle(false);
            }
        }
    }

    @Override
    public boolean onBackPressedEnd() {
        // Returns the remembered result code, so the caller learns whether any evaluation was
        // submitted.
        setResult(resultCode);
        finish();
        return true;
    }

    @Override
    public String getPageName() {
        return "申请售后";
    }
}
