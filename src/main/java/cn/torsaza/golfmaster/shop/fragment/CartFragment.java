/*
 * Shows the user's shop cart in a swipe list. onRefresh loads the cart with a GET, and refreshData
 * flattens each cart group into member, promotion, product and subtotal rows for CartAdapter. In
 * normal mode each quantity, item, member or whole-cart selection change is sent to the server,
 * and success reloads the cart through onRefresh, so totals always come from the server copy. Edit
 * mode, held in the static isEdit flag, turns taps into local delete marks stored on the row beans
 * until a delete is confirmed. The status set on cartLoadView decides which of the list, empty,
 * login, settlement and delete layouts are shown.
 */
package cn.torsaza.golfmaster.shop.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.base.bean.EmptyJson;
import cn.torsaza.golfmaster.booking.view.SwipeMenu;
import cn.torsaza.golfmaster.booking.view.SwipeMenuCreator;
import cn.torsaza.golfmaster.booking.view.SwipeMenuItem;
import cn.torsaza.golfmaster.booking.view.SwipeMenuListView;
import cn.torsaza.golfmaster.booking.view.SwipeMenuView;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.shop.activity.CreateOrderActivity;
import cn.torsaza.golfmaster.shop.activity.ProductDetailsActivity;
import cn.torsaza.golfmaster.shop.activity.ShopActivity;
import cn.torsaza.golfmaster.shop.adapter.CartAdapter;
import cn.torsaza.golfmaster.shop.bean.CartBean;
import cn.torsaza.golfmaster.shop.bean.CartMemberBean;
import cn.torsaza.golfmaster.shop.bean.CartPromotionBean;
import cn.torsaza.golfmaster.shop.bean.CartSubTotalBean;
import cn.torsaza.golfmaster.shop.bean.CartUiBean;
import cn.torsaza.golfmaster.shop.bean.Cart_productBean;
import cn.torsaza.golfmaster.shop.bean.Cart_styleBean;
import cn.torsaza.golfmaster.shop.bean.ProductStyleBean;
import cn.torsaza.golfmaster.shop.bean.RefreshListener;
import cn.torsaza.golfmaster.shop.view.CartLoadView;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Acts as its own listener for the list's pull refresh and time label, row taps, swipe menu
 * creation and menu taps, and every button click, and is handed to CartAdapter at construction.
 */
public class CartFragment extends ViewPagerFragment implements IXListViewListener, AdapterView.OnItemClickListener,
    RefreshTimeListener, View.OnClickListener, SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener,
    RefreshListener {

  /**
   * Routing keys for onRefresh(tag, object); that method acts on TAG_DELETE, TAG_ADD, TAG_SELECT
   * and TAG_MEMBER_SELECT, and for any other tag it only switches the load view to transparent
   * loading.
   */
  public static final String TAG_ADD = "add";
  public static final String TAG_DELETE = "delete";
  public static final String TAG_SUBMIT = "submit";
  public static final String TAG_SELECT = "select";
  public static final String TAG_REFRESH = "refresh";
  private static final String TAG_SELECT_ALL = "select_all";
  public static final String TAG_MEMBER_SELECT = "member_select";


  private SwipeMenuListView listView;
  private CartAdapter adapter;

  /**
   * The settlement bar and the delete bar below are kept mutually exclusive while the cart has
   * items: settlement in normal mode, delete bar in edit mode.
   */
  private LinearLayout layout_cart_settlement;
  private Button btn_select_all;
  private TextView tv_total_price;
  private TextView tv_total_describe;
  private TextView tv_total_count;
  private LinearLayout layout_empty_cart;
  private LinearLayout layout_cart_login;
  private CartLoadView cartLoadView;

  private LinearLayout layout_cart_delete;
  private TextView tv_delete;
  private Button btn_delete_all;

  /**
   * Last cart applied by the refresh callback; null means nothing has loaded yet or login expired.
   * The refresh callback uses it to skip cached answers and to choose between a full error page
   * and a toast, and onVisibleToUserChanged uses it to choose a quiet reload over a first load.
   */
  private CartBean cartBean;
  private Button btn_edit;

  /**
   * Static, so it is shared by every CartFragment instance and readable from other classes. It is
   * set to false by the not_data and default statuses, by an empty cart and by the edit button's
   * second tap, which onPause triggers.
   */
  public static boolean isEdit;

  /**
   * Progress dialog created by showDialog for settlement; closed in the settlement callbacks, in
   * the cart reload's onFinish and in onNeedLogin.
   */
  private Dialog dialog;
  /**
   * Kept so onNeedLogin does not stack a second re-login dialog while one is still showing.
   */
  private SweetAlertDialog resetLoginDialog;
  // 判断是否是第一次进入界面
  private boolean isFrist = false;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without a parent; the fragment manager attaches the returned view.
    return inflater.inflate(R.layout.fragment_cart, null);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Reports the cart page to analytics each time the activity is created; no cart data is
    // fetched here, loading starts when onVisibleToUserChanged reports the page visible.
    HashMap<String, String> map = new HashMap<>();
    map.put("page", "购物车");
    MobclickAgent.onEventValue(getActivity(), "shop", map, 1);
    MobclickAgent.onEvent(getActivity(), "shop_cart");
    // getView() is not null here because onCreateView has already returned the layout.
    initView(getView());
  }

  /**
   * Looks up the views and wires every listener; all loading is driven later by onRefresh and the
   * status listener set here.
   */
  private void initView(View view) {
    view.findViewById(R.id.image_back).setOnClickListener(this);
    view.findViewById(R.id.image_home).setOnClickListener(this);
    btn_edit = (Button) view.findViewById(R.id.btn_edit);
    btn_edit.setOnClickListener(this);
    listView = (SwipeMenuListView) view.findViewById(R.id.listView);
    listView.setPullLoadEnable(true);
    listView.stopNoMore();
    // The adapter receives this fragment, and row edits come back through onRefresh(tag, object).
    adapter = new CartAdapter(getActivity(), this);
    listView.setAdapter(adapter);
    listView.setMenuCreator(this);
    listView.setOnMenuItemClickListener(this);
    listView.setXListViewListener(this);
    listView.setRefreshTimeListener(this);
    listView.setOnItemClickListener(this);

    layout_empty_cart = (LinearLayout) view.findViewById(R.id.layout_empty_cart);
    view.findViewById(R.id.btn_home).setOnClickListener(this);
    layout_cart_login = (LinearLayout) view.findViewById(R.id.layout_cart_login);
    view.findViewById(R.id.btn_login).setOnClickListener(this);

    cartLoadView = (CartLoadView) view.findViewById(R.id.loadView);
    // The retry action on the error page runs the same cart reload as a pull refresh.
    cartLoadView.setOnReLoadClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onRefresh();
      }
    });
    cartLoadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
      @Override
      public void OnStatusChanged(LoadView.Status status) {
        // Maps each load status to layout visibility. successed shows the list and leaves the
        // settlement and delete bars to refreshData; not_data leaves edit mode and shows only the
        // empty layout; transparent_loading keeps the list on screen while a write is pending but
        // disables editing.
        switch (status) {
          case loading:
            btn_edit.setEnabled(false);
            cartLoadView.setClickable(true);
            break;
          case successed:
            btn_edit.setEnabled(true);
            listView.setVisibility(View.VISIBLE);
            layout_empty_cart.setVisibility(View.GONE);
            layout_cart_login.setVisibility(View.GONE);
            break;
          case not_data:
            btn_edit.setEnabled(false);
            btn_edit.setText(getString(R.string.edit));
            btn_edit.setVisibility(View.GONE);
            isEdit = false;
            listView.setVisibility(View.GONE);
            layout_cart_settlement.setVisibility(View.GONE);
            layout_cart_delete.setVisibility(View.GONE);
            layout_empty_cart.setVisibility(View.VISIBLE);
            layout_cart_login.setVisibility(View.GONE);
            break;
          case transparent_loading:
            btn_edit.setEnabled(false);
            cartLoadView.setClickable(false);
            layout_empty_cart.setVisibility(View.GONE);
            layout_cart_login.setVisibility(View.GONE);
            break;
          // Covers network_error and any other status: edit mode is left and every layout is
          // hidden; callers that want the login layout, such as firstRefresh and onNeedLogin, make
          // it visible afterwards.
          default:
            btn_edit.setEnabled(false);
            btn_edit.setText(getString(R.string.edit));
            btn_edit.setVisibility(View.GONE);
            isEdit = false;
            listView.setVisibility(View.GONE);
            layout_cart_settlement.setVisibility(View.GONE);
            layout_cart_delete.setVisibility(View.GONE);
            layout_empty_cart.setVisibility(View.GONE);
            layout_cart_login.setVisibility(View.GONE);
            break;
        }
      }
    });
    layout_cart_settlement = (LinearLayout) view.findViewById(R.id.layout_cart_settlement);
    btn_select_all = (Button) view.findViewById(R.id.btn_select_all);
    btn_select_all.setOnClickListener(this);
    tv_total_price = (TextView) view.findViewById(R.id.tv_total_price);
    tv_total_describe = (TextView) view.findViewById(R.id.tv_total_describe);
    tv_total_count = (TextView) view.findViewById(R.id.tv_total_count);
    // The total count label doubles as the settle button; refreshData stores the selected count in
    // its tag for the click check.
    tv_total_count.setOnClickListener(this);
    layout_cart_delete = (LinearLayout) view.findViewById(R.id.layout_cart_delete);
    // The delete bar starts hidden and is shown only while in edit mode.
    layout_cart_delete.setVisibility(View.GONE);
    btn_delete_all = (Button) view.findViewById(R.id.btn_detele_all);
    btn_delete_all.setOnClickListener(this);
    tv_delete = (TextView) view.findViewById(R.id.tv_detele);
    tv_delete.setOnClickListener(this);
  }

  @Override
  public boolean onMenuItemClick(SwipeMenuView view, int position, SwipeMenu menu, int index) {
    switch (index) {
      case 0:
        // 删除
        onRefresh(TAG_DELETE, adapter.getItem(position));
        break;
    }
    return false;
  }

  // 右侧滑动菜单：删除按钮
  private void createRightMenu(SwipeMenu menu) {
    // One 75 dp wide item with the delete icon; its index 0 is what onMenuItemClick matches.
    SwipeMenuItem item = new SwipeMenuItem(getActivity().getApplicationContext());
    item.setBackground(R.drawable.btn_c52_selector);
    item.setWidth(dp2px(75));
    item.setIcon(R.drawable.btn_delete_photo_nor);
    menu.addMenuItem(item);
  }

  /**
   * Converts dp to pixels with the screen density and truncates, e.g. 75 dp at density 2.0 gives
   * 150 px, and at 1.5 gives 112 px.
   */
  private int dp2px(int dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        getResources().getDisplayMetrics());
  }

  @Override
  public void create(SwipeMenu menu) {
    switch (menu.getSwipeMenuDirection()) {
      case right:
        createRightMenu(menu);
        break;
      default:
        break;
    }
  }

  @Override
  public void onLoadMore() {

  }

  @Override
  public void onRefreshTime(TextView view) {
    view.setText(TimeUtil.obtainLastUpdateTimeStatuString(getActivity(),
        LastUpdateTimeUtil.getInstance(getActivity())
            .obtainTime(AppConstant.LastUpdateTimeKey.SHOP_CART.toString())));
  }


  @Override
  public void onRefresh() {
    OkGo.<BaseResponse<CartBean>>get(NetworkConstant.API_URL + "/v2/shop/carts")
            .tag(this)
            .params("user_uuid", MyInfoModel.getInstance().getMyId())
            .params("token", MyInfoModel.getInstance().getToken())
            .execute(new JsonCallback<BaseResponse<CartBean>>() {
              @Override
              public void onSuccess(Response<BaseResponse<CartBean>> response) {
                // The status is set to successed before any check, so the loading overlay clears
                // even when the answer is then ignored.
                cartLoadView.setStatus(LoadView.Status.successed);
                // A cached answer is dropped when a non-empty cart is already on screen, so older
                // cached data cannot replace what is shown; it is used only when nothing, or an
                // empty cart, is displayed.
                if (response.isFromCache() && cartBean != null && cartBean.getCarts() != null && cartBean.getCarts().size() > 0) return;

                cartBean = response.body().data;
                // Only the first group's product list is checked: when the first group has no
                // products the empty layout is shown whatever later groups hold. cartBean has
                // already been replaced by this answer, so later visibility changes count it as
                // loaded data.
                if (cartBean == null ||
                        cartBean.getCarts() == null ||
                        cartBean.getCarts().size() == 0 ||
                        cartBean.getCarts().get(0).getProducts() == null ||
                        cartBean.getCarts().get(0).getProducts().size() == 0) {
                  // Does the same work as the not_data status while the status stays successed,
                  // and also clears the delete-all button.
                  btn_edit.setText(getString(R.string.edit));
                  btn_edit.setVisibility(View.GONE);
                  isEdit = false;
                  listView.setVisibility(View.GONE);
                  layout_cart_settlement.setVisibility(View.GONE);
                  layout_cart_delete.setVisibility(View.GONE);
                  layout_empty_cart.setVisibility(View.VISIBLE);
                  btn_delete_all.setSelected(false);
                } else {
                  refreshData(cartBean);
                }
              }

              @Override
              public void onNeedLogin() {
                // Every request passes TAG_SUBMIT when login has expired; onNeedLogin shows the
                // login layout whatever the tag is.
                CartFragment.this.onNeedLogin(TAG_SUBMIT);
              }

              @Override
              public void onError(int code, String message) {
                // With no cart loaded yet the full error page is shown; with a cart on screen the
                // list stays and only a generic toast appears. The server's code and message are
                // not shown.
                String msgError = getString(R.string.servererrortips);
                if (cartBean == null) {
                  cartLoadView.setStatus(LoadView.Status.network_error);
                } else {
                  cartLoadView.setStatus(LoadView.Status.successed);
                  ToastUtil.show(msgError);
                }
              }

              @Override
              public void onFinish() {
                // Runs after success and error alike: closes a progress dialog if one is open,
                // stops the pull header and saves the refresh time, so the time label moves
                // forward even after a failed reload.
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                listView.stopRefresh();
                LastUpdateTimeUtil.getInstance(getActivity())
                        .saveTime(AppConstant.LastUpdateTimeKey.SHOP_CART.toString(), System.currentTimeMillis());
              }
            });
    if (getActivity() instanceof ShopActivity) {
      ((ShopActivity) getActivity()).refresh();
    }
  }

  // 删除购物车物品信息,调接口,删除完再调用 onRefresh()更新界面
  private void deleteCart(final String style_uuids) {
    new SweetAlertDialog(getActivity())
            .setTitleText(getActivity().getString(R.string.removed_from_the_shopping_cart))
            .setCancelText(getResources().getString(R.string.cancel))
            .setConfirmText(getResources().getString(R.string.sure))
            .showCancelButton(true)
            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
              @Override
              public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
              }
            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
      @Override
      public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        cartLoadView.setStatus(LoadView.Status.transparent_loading);
        OkGo.<BaseResponse<EmptyJson>>delete(NetworkConstant.API_URL + "/v2/shop/carts/product")
                // Tagged with this listener, not the fragment, so onStop does not cancel the
                // confirmed delete; an answer after the screen is gone is ignored.
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("item_uuids", style_uuids)
                .execute(new JsonCallback<BaseResponse<EmptyJson>>() {
                  @Override
                  public void onSuccess(Response<BaseResponse<EmptyJson>> response) {
                    if (!isAdded()) return;
                    onRefresh();
                  }

                  @Override
                  public void onNeedLogin() {
                    if (!isAdded()) return;
                    CartFragment.this.onNeedLogin(TAG_SUBMIT);
                  }

                  @Override
                  public void onError(int code, String message) {
                    if (!isAdded()) return;
                    String msgError = getString(R.string.servererrortips);
                    // On failure the list returns to its usual state and the delete marks stay as
                    // they were, so the user can retry.
                    cartLoadView.setStatus(LoadView.Status.successed);
                    ToastUtil.show(msgError);
                  }
                });
      }
    }).show();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.image_home:
        // The home icon finishes without setting a result, while back returns RESULT_OK with the
        // activity's own starting intent.
        getActivity().finish();
        break;
      case R.id.image_back:
        getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
        getActivity().finish();
        break;
      case R.id.btn_edit:
        // Second tap leaves edit mode: the delete-all button is cleared, but row delete marks stay
        // on the beans until the next entry clears them.
        if (isEdit) {
          // 当前是编辑
          isEdit = false;
          btn_edit.setText(getString(R.string.edit));
          // 删除的按钮全不选中
          btn_delete_all.setSelected(false);
          // 编辑布局退出
          layout_cart_delete.setVisibility(View.GONE);
          layout_cart_settlement.setVisibility(View.VISIBLE);
        } else {
          isEdit = true;
          btn_edit.setText(getString(R.string.complete));
          layout_cart_delete.setVisibility(View.VISIBLE);
          layout_cart_settlement.setVisibility(View.GONE);
          // Entering edit mode clears every product and member delete mark, so each edit session
          // starts with nothing marked.
          if (adapter.getProducts() != null) {
            for (int i = 0; i < adapter.getProducts().size(); i++) {
              Cart_styleBean styleBean = adapter.getProducts().get(i).getProduct();//商品
              if (styleBean != null) {
                styleBean.setDeleteSelected(false);// 设置当前未选中
              }
              CartMemberBean cartMemberBean = adapter.getProducts().get(i).getMember();//会员
              if (cartMemberBean != null) {
                cartMemberBean.setDeleteSelected(false);// 设置当前未选中
              }
            }
          }
        }
        // Redraws the rows so they switch between selection and delete-mark display for the new
        // mode.
        adapter.notifyDataSetChanged();
        break;
      case R.id.btn_login:
        Intent intent1 = new Intent(getActivity(), LoginPassActivity.class);
        startActivityForResult(intent1, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
        break;
      case R.id.btn_select_all:
        // 全选/取消全选，提交服务器后刷新列表
        boolean isSelected = !v.isSelected();
        cartLoadView.setStatus(LoadView.Status.transparent_loading);
        OkGo.<BaseResponse<EmptyJson>>put(NetworkConstant.API_URL + "/v2/shop/carts/selected_all")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("selected", isSelected)
                .execute(new JsonCallback<BaseResponse<EmptyJson>>() {
                  @Override
                  public void onSuccess(Response<BaseResponse<EmptyJson>> response) {
                    onRefresh();
                  }

                  @Override
                  public void onNeedLogin() {
                    CartFragment.this.onNeedLogin(TAG_SUBMIT);
                  }

                  @Override
                  public void onError(int code, String message) {
                    // For 80019 the off-the-shelf message is shown and the cart is reloaded; any
                    // other code restores the list with a generic toast.
                    switch (code) {
                      case 80019:
                        ToastUtil.show(getString(R.string.the_goods_have_been_off_the_shelf));
                        onRefresh();
                        break;
                      default:
                        String msgError = getString(R.string.servererrortips);
                        cartLoadView.setStatus(LoadView.Status.successed);
                        ToastUtil.show(msgError);
                        break;
                    }
                  }
                });
        break;
      case R.id.tv_total_count:
        // 购物车结算，获取结算信息后进入下单界面
        if ((Integer) v.getTag() == 0) {
          String msgEmpty = getString(R.string.please_purchase_goods);
          ToastUtil.show(msgEmpty);
          return;
        }
        MobclickAgent.onEvent(getActivity(), "shop_settlement");
        MobclickAgent.onEvent(getActivity(), "mall_carts_settlement");
        // A logged-out user gets the login layout through the same path as an expired token.
        if (MyInfoModel.getInstance().isLogin()) {
          // While a cart write is still pending the settlement request is refused, so the order is
          // not built from a selection the server has not saved yet.
          if (cartLoadView.getStatus() == LoadView.Status.transparent_loading) {
            ToastUtil.show(getString(R.string.the_operation_is_too_frequent_please_try_again_later));
            return;
          }
          // The progress dialog is closed by onError or onFinish of the settlement request.
          showDialog();
          OkGo.<BaseResponse<ProductStyleBean>>get(NetworkConstant.API_URL + "/v10/shop/carts/settlement")
                  .tag(this)
                  .cacheMode(CacheMode.NO_CACHE)
                  .params("user_uuid", MyInfoModel.getInstance().getMyId())
                  .params("token", MyInfoModel.getInstance().getToken())
                  .execute(new JsonCallback<BaseResponse<ProductStyleBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ProductStyleBean>> response) {
                      // A null data field is reported as a failed operation instead of opening an
                      // order screen with nothing to show.
                      ProductStyleBean bean = response.body().data;
                      if (bean != null) {
                        Intent intent = new Intent(getActivity(), CreateOrderActivity.class);
                        intent.putExtra("bean", bean);
                        startActivity(intent);
                      } else {
                        ToastUtil.show(R.string.operation_failure);
                      }
                    }

                    @Override
                    public void onNeedLogin() {
                      CartFragment.this.onNeedLogin(TAG_SUBMIT);
                    }

                    @Override
                    public void onError(int code, String message) {
                      if (dialog != null && dialog.isShowing()) dialog.dismiss();
                      String msgError = getString(R.string.servererrortips);
                      ToastUtil.show(msgError);
                    }

                    @Override
                    public void onFinish() {
                      if (dialog != null && dialog.isShowing()) dialog.dismiss();
                    }
                  });
        } else {
          onNeedLogin(TAG_SUBMIT);
        }
        break;
      case R.id.btn_detele_all:
        // Purely local: flips the button and copies its new state onto every product and member
        // row; nothing is sent until the delete bar's delete action is used.
        boolean isSelectedAll = !v.isSelected();
        v.setSelected(isSelectedAll);//点击状态变化
        if (adapter.getProducts() != null) {
          for (int i = 0; i < adapter.getProducts().size(); i++) {
            Cart_styleBean styleBean = adapter.getProducts().get(i).getProduct();//商品
            if (styleBean != null) {
              styleBean.setDeleteSelected(isSelectedAll);//删除按钮设置是否选中
            }

            CartMemberBean cartMemberBean = adapter.getProducts().get(i).getMember();//会员
            if (cartMemberBean != null) {
              cartMemberBean.setDeleteSelected(isSelectedAll);
            }
          }
        }
        adapter.notifyDataSetChanged();
        break;
      case R.id.btn_home:
        // When the home icon is visible, radio_one in the host activity is checked; otherwise
        // ShopActivity is started with CLEAR_TOP, which finishes any activities above an existing
        // instance in the task, and this activity ends.
        if (getView() != null && getView().findViewById(R.id.image_home).getVisibility() == View.VISIBLE) {
          ((RadioButton) getActivity().findViewById(R.id.radio_one)).setChecked(true);
        } else {
          Intent intent = new Intent(getActivity(), ShopActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent);
          getActivity().finish();
        }
        break;
      case R.id.tv_detele:
        // 循环购物车中所有的字段，查看是否有选中的，有，提交给接口，没有则提示
        List<String> deleteProducts = new ArrayList<>();
        if (adapter.getProducts() != null) {
          for (int i = 0; i < adapter.getProducts().size(); i++) {
            Cart_styleBean styleBean = adapter.getProducts().get(i).getProduct();//商品
            if (styleBean != null && styleBean.isDeleteSelected()) {
              deleteProducts.add(styleBean.getCart_item_uuid());
            }
          }
        }
        if (deleteProducts.size() > 0) {
          // Joins the uuids with commas, e.g. marked items a, b and c give "a,b,c". Only product
          // rows are collected; member marks only mirror their products.
          String style_uuids = deleteProducts.get(0);
          for (int i = 1; i < deleteProducts.size(); i++) {
            style_uuids += "," + deleteProducts.get(i);
          }
          deleteCart(style_uuids);
        } else {
          // With nothing marked, a prompt toast is shown and no dialog opens.
          String msgEmpty = getString(R.string.please_purchase_goods);
          ToastUtil.show(msgEmpty);
        }
        break;
    }
  }

  /**
   * Each call creates a new progress dialog and replaces the field, which the settlement and
   * refresh callbacks later close.
   */
  private void showDialog() {
    dialog = DialogUtil.createProgressDialog(getActivity());
    dialog.show();
  }


  /**
   * Flattens the server cart into display rows. Example: a group with member M and products P1
   * (promotion X), P2 (promotion X), P3 (none) and a subtotal gives rows M, header X, P1, P2, P3,
   * subtotal; if a P4 with promotion X followed P3, a new X header would appear because the gap
   * resets the current promotion.
   */
  private void refreshData(CartBean bean) {
    cartLoadView.setStatus(LoadView.Status.successed);
    btn_edit.setVisibility(View.VISIBLE);
    listView.setVisibility(View.VISIBLE);
    layout_empty_cart.setVisibility(View.GONE);
    // Edit mode survives a reload; the delete-all button is cleared here and recomputed from the
    // rows further down.
    if (isEdit) {
      layout_cart_settlement.setVisibility(View.GONE);
      layout_cart_delete.setVisibility(View.VISIBLE);
      btn_delete_all.setSelected(false);// 刷新界面后去掉上次全选
    } else {
      layout_cart_settlement.setVisibility(View.VISIBLE);
      layout_cart_delete.setVisibility(View.GONE);
    }
    ArrayList<CartUiBean> cartUiBeans = new ArrayList<>();
    List<Cart_productBean> products = bean.getCarts();
    for (int i = 0; i < products.size(); i++) {
      // Reset for each group, so the first promoted product of every group gets its own header
      // even when the text matches the previous group's.
      String promotionInfo = null;
      Cart_productBean cartProductBean = products.get(i);
      // 会员信息，添加会员
      CartMemberBean memberBean = cartProductBean.getMember();
      if (memberBean != null) {
        CartUiBean productBean = new CartUiBean();
        productBean.setMember(memberBean);
        cartUiBeans.add(productBean);
      }
      // 商品信息，添加商品
      List<Cart_styleBean> cart_styleBeans = cartProductBean.getProducts();
      for (int p = 0; p < cart_styleBeans.size(); p++) {
        Cart_styleBean styleBean = cart_styleBeans.get(p);
        // Copies the member uuid onto each product so the selection code can match products to
        // their member row.
        if (memberBean != null) styleBean.setMember_uuid(memberBean.getUuid());
        CartUiBean productBean = new CartUiBean();
        if (styleBean.getPromotion_info() != null && !"".equals(styleBean.getPromotion_info())) {
          //有无优惠字段，做判断
          if (promotionInfo == null || !promotionInfo.equals(styleBean.getPromotion_info())) {
            CartUiBean promotionUiBean = new CartUiBean();
            CartPromotionBean promotionBean = new CartPromotionBean();
            promotionBean.setPromotion_lable(styleBean.getPromotion_lable());
            promotionBean.setPromotion_info(styleBean.getPromotion_info());
            promotionUiBean.setPromotion(promotionBean);
            cartUiBeans.add(promotionUiBean);
            promotionInfo = styleBean.getPromotion_info();
          }
          productBean.setProduct(styleBean);
          cartUiBeans.add(productBean);
        } else {
          productBean.setProduct(styleBean);
          promotionInfo = null;
          cartUiBeans.add(productBean);
        }

        // In edit mode, delete marks are carried over from the previous rows by cart item uuid,
        // because the reloaded beans are new objects; a product not found in the old rows stays
        // unmarked.
        if (isEdit && adapter.getProducts() != null) {
          for (int j = 0, count = adapter.getProducts().size(); j < count; j++) {
            Cart_styleBean tempBean = adapter.getProducts().get(j).getProduct();
            if (tempBean != null && styleBean.getCart_item_uuid().equals(tempBean.getCart_item_uuid())) {
              styleBean.setDeleteSelected(tempBean.isDeleteSelected());
              break;
            }
          }
        }
      }
      // 小计信息，添加小计
      if (cartProductBean.getSubtotal_price() != null) {
        CartSubTotalBean cartSubTotalBean = new CartSubTotalBean();
        cartSubTotalBean.setSubtotal_price(cartProductBean.getSubtotal_price());
        cartSubTotalBean.setSub_reduction_price(cartProductBean.getSub_reduction_price());
        CartUiBean productBean = new CartUiBean();
        productBean.setSubtotal(cartSubTotalBean);
        cartUiBeans.add(productBean);
      }
    }
    // 编辑能否被全选
    if (isEdit) {
      int cartUiBeansCount = cartUiBeans.size();
      boolean select_all = true;
      for (int i = 0; i < cartUiBeansCount; i++) {
        CartMemberBean memberBean = cartUiBeans.get(i).getMember();
        if (memberBean != null) {
          boolean select = true;
          for (int p = 0; p < cartUiBeansCount; p++) {
            Cart_styleBean styleBean = cartUiBeans.get(p).getProduct();
            if (styleBean != null && memberBean.getUuid().equals(styleBean.getMember_uuid()) && !styleBean.isDeleteSelected()) {
              select = false;
              select_all = false;
              break;
            }
          }
          memberBean.setDeleteSelected(select);
        }
      }
      btn_delete_all.setSelected(select_all);
    }
    // The adapter's list is replaced, not merged, so row order always follows the latest server
    // answer.
    adapter.setProducts(cartUiBeans);
    adapter.notifyDataSetChanged();
    // Pull-up loading is enabled only for more than three cart groups; rows are not counted.
    if (products.size() > 3) {
      listView.setPullLoadEnable(true);
    } else {
      listView.setPullLoadEnable(false);
    }

    // The select-all button, total price and description come from the server's totals, not from
    // the rows; a null or empty description hides its label.
    this.cartBean = bean;
    btn_select_all.setSelected(bean.isSelected_all());
    tv_total_price.setText(bean.getSettlement_price());
    if (bean.getSettlement_desc() == null || "".equals(bean.getSettlement_desc())) {
      tv_total_describe.setVisibility(View.GONE);
    } else {
      tv_total_describe.setVisibility(View.VISIBLE);
      tv_total_describe.setText(bean.getSettlement_desc());
    }

    // The tag drives the zero-count check in the settle click; the label shows the same count,
    // e.g. 2 gives "结算(2)".
    tv_total_count.setTag(bean.getSettlement_count());
    tv_total_count.setText("结算(" + bean.getSettlement_count() + ")");
  }

  @Override
  public void onStop() {
    // Cancels every request tagged with the fragment — reload, selection, quantity, swiped delete
    // and settlement — before the view stops, so their callbacks do not run.
    OkGo.getInstance().cancelTag(this);
    super.onStop();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (isEdit) {
      btn_edit.performClick();// 退出编辑（删除）模式
    }
  }

  @Override
  public void onRefresh(String tag, Object object) {
    cartLoadView.setStatus(LoadView.Status.transparent_loading);
    if (Objects.equals(TAG_DELETE, tag)) {
      // 删除购物车中商品
      Cart_styleBean styleBean = null;
      // Accepts either a product bean or a whole row; a row without a product sends no request.
      if (object instanceof Cart_styleBean) {
        styleBean = (Cart_styleBean) object;
      } else if (object instanceof CartUiBean) {
        styleBean = ((CartUiBean) object).getProduct();
      }
      if (styleBean == null) return;
      String items_uuid = styleBean.getCart_item_uuid();
      // 调接口删除，完成成功后刷新界面
      OkGo.<BaseResponse<EmptyJson>>delete(NetworkConstant.API_URL + "/v2/shop/carts/product")
              .tag(this)
              .cacheMode(CacheMode.NO_CACHE)
              .params("user_uuid", MyInfoModel.getInstance().getMyId())
              .params("token", MyInfoModel.getInstance().getToken())
              .params("item_uuids", items_uuid)
              .execute(new JsonCallback<BaseResponse<EmptyJson>>() {
                @Override
                public void onSuccess(Response<BaseResponse<EmptyJson>> response) {
                  onRefresh();
                }

                @Override
                public void onNeedLogin() {
                  CartFragment.this.onNeedLogin(TAG_SUBMIT);
                }

                @Override
                public void onError(int code, String message) {
                  String msgError = getString(R.string.servererrortips);
                  cartLoadView.setStatus(LoadView.Status.successed);
                  ToastUtil.show(msgError);
                }
              });
    } else if (Objects.equals(TAG_ADD, tag)) {
      // 修改购物车中商品数量，提交服务器后重新刷新界面
      Cart_styleBean styleBean = (Cart_styleBean) object;
      String items_uuid = styleBean.getCart_item_uuid();
      OkGo.<BaseResponse<EmptyJson>>put(NetworkConstant.API_URL + "/v2/shop/carts/product")
              .tag(this)
              .cacheMode(CacheMode.NO_CACHE)
              .params("user_uuid", MyInfoModel.getInstance().getMyId())
              .params("token", MyInfoModel.getInstance().getToken())
              .params("item_uuid", items_uuid)
              .params("quantity", styleBean.getQuantity())
              .execute(new JsonCallback<BaseResponse<EmptyJson>>() {
                @Override
                public void onSuccess(Response<BaseResponse<EmptyJson>> response) {
                  onRefresh();
                }

                @Override
                public void onNeedLogin() {
                  CartFragment.this.onNeedLogin(TAG_SUBMIT);
                }

                @Override
                public void onError(int code, String message) {
                  switch (code) {
                    // For 20003 the removed-item message is shown and the cart reloaded; for 80017
                    // a quantity message is shown and the current list is kept without reloading.
                    case 20003:
                      ToastUtil.show(getString(R.string.has_been_removed_from_cart));
                      onRefresh();
                      break;
                    case 80017:
                      cartLoadView.setStatus(LoadView.Status.successed);
                      ToastUtil.show(getString(R.string.quantity_too_small));
                      break;
                    default:
                      String msgError = getString(R.string.servererrortips);
                      cartLoadView.setStatus(LoadView.Status.successed);
                      ToastUtil.show(msgError);
                      break;
                  }
                }
              });

    } else if (Objects.equals(tag, TAG_SELECT)) {
      // Only product beans are handled; any other object leaves only the transparent loading
      // status set.
      if (object instanceof Cart_styleBean) {
        if (isEdit) {
          final Cart_styleBean styleBean = (Cart_styleBean) object;
          cartLoadView.setStatus(LoadView.Status.successed);
          boolean isSelected = true;
          boolean select_member = true;
          //以下循环用以判断全选按钮是否选中、会员uuid是否选中
          for (int i = 0; i < adapter.getProducts().size(); i++) {
            Cart_styleBean temp = adapter.getProducts().get(i).getProduct();
            if (temp != null) {
              if (temp.getCart_item_uuid().equals(styleBean.getCart_item_uuid())) {
                temp.setDeleteSelected(styleBean.isDeleteSelected());
              }
              //会员下、该品牌下一个商品未选中则会员未全选
              if (temp.getMember_uuid().equals(styleBean.getMember_uuid()) && !temp.isDeleteSelected()) {
                select_member = false;
              }
              if (!temp.isDeleteSelected()) {
                isSelected = false;
              }

            }
          }

          // Only the first member row with the tapped product's member uuid is updated.
          for (int i = 0; i < adapter.getProducts().size(); i++) {
            CartMemberBean member = adapter.getProducts().get(i).getMember();
            //会员
            if (member != null && member.getUuid().equals(styleBean.getMember_uuid())) {
              //所选商品属于该会员的，则设置会员是否选择的按钮
              member.setDeleteSelected(select_member);
              break;
            }
          }
          adapter.notifyDataSetChanged();
          btn_delete_all.setSelected(isSelected);
        } else {
          // 选中购物车中的某一个商品
          Cart_styleBean styleBean = (Cart_styleBean) object;
          String items_uuid = styleBean.getCart_item_uuid();
          // In normal mode the item's selected flag is sent and the reload brings back new totals;
          // 20003 and 80020 show their messages and reload, while other codes keep the list with a
          // generic toast.
          OkGo.<BaseResponse<EmptyJson>>put(NetworkConstant.API_URL + "/v2/shop/carts/selected")
                  .tag(this)
                  .cacheMode(CacheMode.NO_CACHE)
                  .params("user_uuid", MyInfoModel.getInstance().getMyId())
                  .params("token", MyInfoModel.getInstance().getToken())
                  .params("item_uuid", items_uuid)
                  .params("selected", styleBean.isSelected())
                  .execute(new JsonCallback<BaseResponse<EmptyJson>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<EmptyJson>> response) {
                      onRefresh();
                    }

                    @Override
                    public void onNeedLogin() {
                      CartFragment.this.onNeedLogin(TAG_SUBMIT);
                    }

                    @Override
                    public void onError(int code, String message) {
                      String msgError;
                      switch (code) {
                        case 20003:
                          ToastUtil.show(getString(R.string.has_been_removed_from_cart));
                          onRefresh();
                          break;
                        case 80020:
                          ToastUtil.show(getString(R.string.the_goods_have_been_off_the_shelf));
                          onRefresh();
                          break;
                        default:
                          msgError = getString(R.string.servererrortips);
                          cartLoadView.setStatus(LoadView.Status.successed);
                          ToastUtil.show(msgError);
                          break;
                      }
                    }
                  });
        }
      }
    } else if (TAG_MEMBER_SELECT.equals(tag) && object instanceof CartMemberBean) {
      final CartMemberBean memberBean = (CartMemberBean) object;
      // In edit mode the member's delete mark is copied onto every product carrying its uuid, and
      // delete-all is on only when no product anywhere is left unmarked.
      if (isEdit) {
        cartLoadView.setStatus(LoadView.Status.successed);
        boolean isSelected = true;
        for (int i = 0; i < adapter.getProducts().size(); i++) {
          Cart_styleBean temp = adapter.getProducts().get(i).getProduct();
          if (temp != null && temp.getMember_uuid().equals(memberBean.getUuid())) {
            temp.setDeleteSelected(memberBean.isDeleteSelected());
          }
          if (temp != null && !temp.isDeleteSelected()) {
            isSelected = false;
          }
        }
        adapter.notifyDataSetChanged();
        btn_delete_all.setSelected(isSelected);
      } else {
        // In normal mode the member's selected flag is sent for all of its products at once, and
        // success reloads the cart.
        OkGo.<BaseResponse<EmptyJson>>put(NetworkConstant.API_URL + "/v2/shop/carts/member_selected")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("member_uuid", memberBean.getUuid())
                .params("selected", memberBean.isSelected())
                .execute(new JsonCallback<BaseResponse<EmptyJson>>() {
                  @Override
                  public void onSuccess(Response<BaseResponse<EmptyJson>> response) {
                    onRefresh();
                  }

                  @Override
                  public void onNeedLogin() {
                    CartFragment.this.onNeedLogin(TAG_SUBMIT);
                  }

                  @Override
                  public void onError(int code, String message) {
                    String msgError;
                    switch (code) {
                      // For 20003 and 80031 a message is shown and the cart reloaded to drop the
                      // stale rows; other codes keep the list with a generic toast.
                      case 20003:
                        ToastUtil.show(getString(R.string.invalid_merchants));
                        onRefresh();
                        break;
                      case 80031:
                        ToastUtil.show(getString(R.string.has_been_removed_from_cart));
                        onRefresh();
                        break;
                      default:
                        msgError = getString(R.string.servererrortips);
                        cartLoadView.setStatus(LoadView.Status.successed);
                        ToastUtil.show(msgError);
                        break;
                    }
                  }
                });
      }
    }
  }


  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (isEdit) return;
    Object object = parent.getAdapter().getItem(position);
    if (object instanceof CartUiBean) {
      CartUiBean bean = (CartUiBean) object;
      if (bean.getProduct() != null) {
        Cart_styleBean styleBean = bean.getProduct();
        Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
        intent.putExtra("uuid", styleBean.getUuid());
        getActivity().startActivity(intent);
      }
    }
  }

  /**
   * Logged out: the network_error status hides every layout, then the load view is hidden and the
   * login layout shown. Logged in: the full loading page is shown and the cart fetched.
   */
  private void firstRefresh() {
    if (!MyInfoModel.getInstance().isLogin()) {
      cartLoadView.setStatus(LoadView.Status.network_error);
      cartLoadView.setVisibility(View.GONE);
      layout_cart_login.setVisibility(View.VISIBLE);
      if (getActivity() instanceof ShopActivity) {
        ((ShopActivity) getActivity()).refresh();
      }
    } else {
      cartLoadView.setStatus(LoadView.Status.loading);
      onRefresh();
    }
  }

  @Override
  public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
    if (isVisibleToUser) {
      if (!isFrist) {
        // 第一次进来
        isFrist = true;
        firstRefresh();
      } else {
        if (cartBean != null) {
          // 已有数据，延迟后刷新界面
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              // Left before the delay ran out: the next resume posts the refresh again.
              if (!isResumed()) return;
              cartLoadView.setStatus(LoadView.Status.transparent_loading);
              onRefresh();
            }
          }, 150);
        } else if (isFrist || (getView() != null && getView().findViewById(R.id.image_back).getVisibility() == View.VISIBLE)) {
          // 还没有数据，重新加载
          firstRefresh();
        }
      }
    }
  }

  // 登录已经过期
  public void onNeedLogin(String tag) {
    if (dialog != null && dialog.isShowing()) dialog.dismiss();
    cartLoadView.setStatus(LoadView.Status.network_error);
    cartLoadView.setVisibility(View.GONE);
    layout_cart_login.setVisibility(View.VISIBLE);
    cartBean = null;
    if (resetLoginDialog != null && resetLoginDialog.isShowing()) return;
    resetLoginDialog = DialogUtil.resetLoginDialog(getActivity(), false);
  }
}
