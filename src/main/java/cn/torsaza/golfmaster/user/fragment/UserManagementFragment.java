/*
 * Builds the logged-in user's personal page inside a view pager. It inflates the profile layout
 * and wires click handlers that open order lists, question and answer screens, settings, and URLs
 * supplied by the server. Each time the page becomes visible, onVisibleToUserChanged either sends
 * a logged-out user to the login screen or calls obtainMyProfile. That fetch saves the refreshed
 * fields into MyInfoModel and hands the result to refreshData, which stores it in mUserProfile and
 * fills the views. Handlers that need profile data go through verifyData, which starts another
 * fetch instead of navigating while no profile has arrived. A LoadView shows loading and error
 * states, and onStop cancels every request tagged with this fragment.
 */
package cn.torsaza.golfmaster.user.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.activity.OrderListActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.shop.view.StillGridView;
import cn.torsaza.golfmaster.teaching.activity.AnswersByUserActivity;
import cn.torsaza.golfmaster.teaching.activity.QuestionsByUserActivity;
import cn.torsaza.golfmaster.tourism.activity.TourismOrderActivity;
import cn.torsaza.golfmaster.tourism.model.HaveTourismModle;
import cn.torsaza.golfmaster.user.activity.EditUserInfoActivity;
import cn.torsaza.golfmaster.user.activity.InvitationCodeActivity;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.activity.SettingActivity;
import cn.torsaza.golfmaster.user.activity.ShopOrderListActivity;
import cn.torsaza.golfmaster.user.adapter.DotAdapter;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.beans.UserProfile;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.user.model.ThirdPartyLoginModel;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.PackageUtil;
import cn.torsaza.golfmaster.utils.SwitchAnimationUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.jauker.widget.BadgeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sunfusheng.glideimageview.GlideImageView;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UserManagementFragment extends ViewPagerFragment implements View.OnClickListener {
    private final static String TAG = UserManagementFragment.class.getName();

    private ImageView image_setting;
    /**
     * Marker drawn on the settings icon. In onVisibleToUserChanged a count of 1 flags either an
     * unbound third-party login or an available upgrade, and 0 clears it.
     */
    private BadgeView image_setting_badgeView;

    private GlideImageView image_user_head;
    /**
     * Created with a 200 ms duration in onViewCreated.
     */
    private SwitchAnimationUtil animatorutil;

    private LoadView mLoadView;

    private TextView tv_nick_name, tv_signature, tv_balance, tv_preferential, tv_score,
            tv_all_booking_order_count, tv_activity_order_count, tv_shop_order_count, tv_member_level, tvQuestions, tv_invitation_code, tvAnswer;
    private ImageView image_member_icon;

    private LinearLayout rlytQuestions, rlytAnswer, layout_invitation_code;


    private StillGridView mGridView;
    private DotAdapter mDotAdapter;

    /**
     * Last profile received from the server. It stays null until the first successful fetch, and
     * verifyData uses that to decide whether a tap may navigate.
     */
    private UserProfile mUserProfile;

    /**
     * Progress dialog shown by verifyData while a fetch is pending. onFinish dismisses it and
     * resets it to null, so later checks see no open dialog.
     */
    private Dialog dialog;

    private RelativeLayout ly_tourism_order;
    private TextView tv_tourism_order_count;

    /**
     * Reads the page name from a string resource, so it follows the app's locale.
     */
    public String getPageName() {
        return getString(R.string.baidu_page_person);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root is not attached here; the fragment
        // framework adds the returned view to the container.
        return inflater.inflate(R.layout.fragment_user_management, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        image_setting = (ImageView) view.findViewById(R.id.image_setting);
        // The badge is built in code and bound to the settings icon through setTargetView. Its
        // margins, 15 by 15 size and drawable background make it a small marker over the icon
        // rather than a number bubble.
        image_setting_badgeView = new BadgeView(getActivity());
        image_setting_badgeView.setTargetView(image_setting);
        image_setting_badgeView.setBadgeMargin(0, 10, 10, 0);
        image_setting_badgeView.setHeight(15);
        image_setting_badgeView.setWidth(15);
        image_setting_badgeView.setBackgroundResource(R.drawable.image_no_binding_phone);
        image_setting_badgeView.setTextColor(getResources().getColor(R.color.t00c));
        image_user_head = (GlideImageView) view.findViewById(R.id.image_user_head);

        animatorutil = new SwitchAnimationUtil();
        animatorutil.setmDuration(200);
        tv_nick_name = (TextView) view.findViewById(R.id.tv_nick_name);
        tv_signature = (TextView) view.findViewById(R.id.tv_signature);
        //头像右边
        image_member_icon = (ImageView) view.findViewById(R.id.image_member_icon);
        tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        tv_preferential = (TextView) view.findViewById(R.id.tv_preferential);
        tv_score = (TextView) view.findViewById(R.id.tv_score);
        ly_tourism_order = (RelativeLayout) view.findViewById(R.id.ly_tourism_order);
        tv_tourism_order_count = (TextView) view.findViewById(R.id.tv_tourism_order_count);
        tv_all_booking_order_count = (TextView) view.findViewById(R.id.tv_all_booking_order_count);
        tv_activity_order_count = (TextView) view.findViewById(R.id.tv_activity_order_count);
        tv_shop_order_count = (TextView) view.findViewById(R.id.tv_shop_order_count);
        // This grid shows the profile's dots list through DotAdapter. It is filled and shown or
        // hidden in refreshData.
        mGridView = (StillGridView) view.findViewById(R.id.gridView);
        mDotAdapter = new DotAdapter();
        mGridView.setAdapter(mDotAdapter);
        rlytQuestions = (LinearLayout) view.findViewById(R.id.ly_forum);
        tvQuestions = (TextView) view.findViewById(R.id.tv_forum);
        tvAnswer = (TextView) view.findViewById(R.id.tv_answer);
        rlytAnswer = (LinearLayout) view.findViewById(R.id.ly_answer);
        layout_invitation_code = (LinearLayout) view.findViewById(R.id.ly_invitation);
        tv_invitation_code = (TextView) view.findViewById(R.id.tv_invitation);
        // These three rows use the fragment's own onClick. All other rows get anonymous listeners
        // in registerEvent.
        rlytQuestions.setOnClickListener(this);
        rlytAnswer.setOnClickListener(this);
        layout_invitation_code.setOnClickListener(this);

        mLoadView = (LoadView) view.findViewById(R.id.loadView);
        // The settings icon is visible only in the successed status. During loading or
        // network_error it becomes INVISIBLE, which keeps its space in the layout, so the settings
        // handler is reachable only after a profile has been stored.
        mLoadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case successed:
                        image_setting.setVisibility(View.VISIBLE);
                        break;
                    default:
                        image_setting.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Retry after an error: the view switches back to loading first, then a new fetch starts.
        // The LoadView listener hides the settings icon until that fetch succeeds.
        mLoadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadView.setStatus(LoadView.Status.loading);

                obtainMyProfile();
            }
        });
        // The view starts in loading state, but no request is sent here; the fetch is triggered by
        // onVisibleToUserChanged when the page is shown.
        mLoadView.setStatus(LoadView.Status.loading);

        registerEvent(view);
    }

    private void registerEvent(View view) {
        image_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SettingActivity.class);
                // The extra reads mUserProfile directly without verifyData. This relies on the
                // icon being visible only after a successful fetch has set the field.
                intent.putExtra("isPass", mUserProfile.isHave_hash_key());
                getActivity().startActivity(intent);
            }
        });
        image_user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditUserInfoActivity.class);
                // The request code comes from RequestCodeUtil, keyed by the target activity class,
                // so the result can be matched later. The avatar and the user info row open the
                // same screen with the same code.
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(EditUserInfoActivity.class));

            }
        });
        view.findViewById(R.id.layout_user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditUserInfoActivity.class);
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(EditUserInfoActivity.class));

            }

        });
        view.findViewById(R.id.image_member_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //友盟统计
                Map<String, String> map = new HashMap<>();
                // Logs the "my" analytics event with a button label, then a second event for this
                // icon. Navigation to the member center URL happens only when verifyData finds a
                // loaded profile.
                map.put("button", "\u6211\u7684_\u4f1a\u5458\u4e2d\u5fc3");
                MobclickAgent.onEvent(getActivity(), "my", map);
                MobclickAgent.onEvent(getActivity(), "club_describe");
                if (verifyData())
                    ActivityUtil.startSchemeIntent(getActivity(), mUserProfile.getMember_center_url());

            }
        });
        view.findViewById(R.id.ly_balance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                // The same "my" event with a different label is logged before the balance URL
                // check. The coupon and score rows below follow the same pattern with their own
                // URLs.
                map.put("button", "\u6211\u7684_\u4f59\u989d");
                MobclickAgent.onEvent(getActivity(), "my", map);
                if (verifyData())
                    ActivityUtil.startSchemeIntent(getActivity(), mUserProfile.getBalance_url());

            }
        });
        view.findViewById(R.id.ly_preferential).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("button", "\u6211\u7684_\u4f18\u60e0\u5238");
                MobclickAgent.onEvent(getActivity(), "my", map);
                if (verifyData())
                    ActivityUtil.startSchemeIntent(getActivity(), mUserProfile.getCoupon_url());


            }
        });
        view.findViewById(R.id.ly_score).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("button", "\u6211\u7684_\u79ef\u5206");
                MobclickAgent.onEvent(getActivity(), "my", map);
                if (verifyData())
                    ActivityUtil.startSchemeIntent(getActivity(), mUserProfile.getScore_url());

            }
        });
        //旅游订单
        view.findViewById(R.id.ly_tourism_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tourism orders open without verifyData because they need no profile field.
                // onVisibleToUserChanged decides whether this row is shown at all.
                MobclickAgent.onEvent(getActivity(), "tourism_order");
                Intent intent = new Intent(getActivity(), TourismOrderActivity.class);
                startActivity(intent);

            }
        });
        //全部订单
        view.findViewById(R.id.ly_all_booking_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderListActivity.class);
                startActivity(intent);
            }
        });
        //活动订单
        view.findViewById(R.id.ly_all_activity_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This URL is fixed rather than read from the profile. The tap still goes through
                // verifyData, so with no profile loaded it triggers a fetch and does not open the
                // page.
                if (verifyData())
                    ActivityUtil.startSchemeIntent(getActivity(), "http://h5app.example/order/home/index.html#/activyty/orderlist");
            }
        });
        //全部商品订单
        view.findViewById(R.id.ly_all_shop_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShopOrderListActivity.class);
                startActivity(intent);
            }
        });


        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read back from the adapter. Only DotsBean entries from the profile's
                // dots list are acted on, and each opens its own url.
                Object obj = parent.getAdapter().getItem(position);
                if (obj instanceof UserProfile.DotsBean) {
                    UserProfile.DotsBean dotsBean = (UserProfile.DotsBean) obj;
                    if (verifyData())
                        ActivityUtil.startSchemeIntent(getActivity(), dotsBean.getUrl());
                }
            }
        });
        //我的奖品
        view.findViewById(R.id.ly_prize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyData())
                    ActivityUtil.startSchemeIntent(getActivity(), mUserProfile.getLottery_inner_url());
            }
        });
    }

    /**
     * Returns true only when a profile is loaded. Otherwise it shows a progress dialog, starts a
     * fresh fetch and returns false, so the tap is dropped. Example: tapping balance before the
     * first response shows the dialog; the fetch succeeds and onFinish closes the dialog; a second
     * tap then opens the balance URL.
     */
    private boolean verifyData() {
        if (mUserProfile == null) {
            dialog = DialogUtil.createProgressDialog(getActivity());
            dialog.show();
            obtainMyProfile();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Covers the forum, answer and invitation rows registered in onViewCreated. Any other id
        // does nothing. The invitation row is disabled by refreshData once a code exists, so this
        // case runs only while the user has no code.
        switch (v.getId()) {
            case R.id.ly_forum:
                callQuestions();
                break;
            case R.id.ly_answer:
                callAnswer();
                break;
            case R.id.ly_invitation:
                Intent mIntent = new Intent(getActivity(), InvitationCodeActivity.class);
                startActivity(mIntent);
                break;
        }
    }

    //我的问题
    private void callQuestions() {
        Intent intent = new Intent(getActivity(), QuestionsByUserActivity.class);
        // Both question and answer screens get the user id from MyInfoModel rather than from
        // mUserProfile. They therefore open even before any profile fetch completes.
        intent.putExtra("user_uuid", MyInfoModel.getInstance().getMyId());
        startActivity(intent);

    }

    //我的回答
    private void callAnswer() {
        Intent intent = new Intent(getActivity(), AnswersByUserActivity.class);
        intent.putExtra("user_uuid", MyInfoModel.getInstance().getMyId());
        startActivity(intent);

    }


    private void obtainMyProfile() {
        // Sends a GET request with the stored user id and token as parameters, and JsonCallback
        // parses the reply as BaseResponse<UserProfile>. tag(this) lets onStop cancel the request.
        OkGo.<BaseResponse<UserProfile>>get(NetworkConstant.API_URL + "/v11/user/users/profile")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<UserProfile>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<UserProfile>> response) {
                        // This local variable shadows the field of the same name. The field is
                        // assigned only later, inside refreshData.
                        UserProfile mUserProfile = response.body().data;
                        UserInfoBean userinfobean = MyInfoModel.getInstance().getAll();
                        // Copies the nickname, image, VIP fields and account flags into the stored
                        // user info and saves it through MyInfoModel. This happens before the
                        // views are touched, so other screens reading MyInfoModel also see the
                        // refreshed values.
                        userinfobean.needRefreshField(mUserProfile.getNickname(), mUserProfile.getImage(), mUserProfile.is_vip(),
                                mUserProfile.getVip_level(), mUserProfile.getVip_level_icon(), mUserProfile.getVip_level_name(),
                                mUserProfile.isHave_hash_key(), mUserProfile.isHas_phone(), mUserProfile.isHas_payment_code());
                        MyInfoModel.getInstance().saveAfterTheLoginInfo(userinfobean);

                        mLoadView.setStatus(LoadView.Status.successed);
                        // The scroll view holding the profile content is made visible on success.
                        // Retries and later refreshes set it visible again with no change.
                        getView().findViewById(R.id.scollView_user_management).setVisibility(View.VISIBLE);
                        refreshData(mUserProfile);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Code 403 shows the client-version dialog with the server message and
                        // leaves LoadView untouched. Any other code switches to network_error only
                        // if no fetch has succeeded yet, so an already filled page keeps its old
                        // data when a refresh fails.
                        switch (code) {
                            case 403:
                                DialogUtil.clientVersionDialog(getActivity(), message);
                                break;
                            default:
                                if (mLoadView.getStatus() != LoadView.Status.successed)
                                    mLoadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        // Login is started through the host activity with the LoginPassActivity
                        // request code, so the result goes to the activity rather than to this
                        // fragment.
                        Intent intent = new Intent(getActivity(), LoginPassActivity.class);
                        getActivity().startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
                    }

                    @Override
                    public void onFinish() {
                        // onFinish closes the dialog after either outcome. The null check matters
                        // because fetches started by visibility changes or by retry never create a
                        // dialog.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                });
    }

    private void refreshData(UserProfile mUserProfile) {
        // Stores the profile first, so verifyData succeeds from now on even if a later view update
        // fails.
        this.mUserProfile = mUserProfile;
        tv_nick_name.setText(mUserProfile.getNickname());
        tv_signature.setText(mUserProfile.getDescription());
        image_user_head.loadCircleImage(mUserProfile.getImage(), R.drawable
                .image_default_user_circle);

        // Maps the VIP level string to an icon: "1" through "5" each get their own drawable. Any
        // other value, such as "0" or "6", falls back to the level-0 icon. Example: "3" shows
        // user_vip_level3.
        switch (mUserProfile.getVip_level()) {
            case "1":
                image_member_icon.setImageResource(R.drawable.user_vip_level1);
                break;
            case "2":
                image_member_icon.setImageResource(R.drawable.user_vip_level2);
                break;
            case "3":
                image_member_icon.setImageResource(R.drawable.user_vip_level3);
                break;
            case "4":
                image_member_icon.setImageResource(R.drawable.user_vip_level4);
                break;
            case "5":
                image_member_icon.setImageResource(R.drawable.user_vip_level5);
                break;
            default:
                image_member_icon.setImageResource(R.drawable.user_vip_level0);
                break;
        }

        tv_balance.setText(mUserProfile.getBalance());
        // Coupon, question and answer counts are turned into text with String.valueOf before
        // display. The other counts are passed to setText exactly as the profile returns them.
        tv_preferential.setText(String.valueOf(mUserProfile.getCoupons_count()));
        tv_score.setText(mUserProfile.getScore());
        tv_tourism_order_count.setText(mUserProfile.getTravel_order_count());
        tv_all_booking_order_count.setText(mUserProfile.getBooking_order_count());
        tv_activity_order_count.setText(mUserProfile.getActivity_order_count());
        tv_shop_order_count.setText(mUserProfile.getShop_order_count());

        // A null or empty dots list hides the grid. Otherwise the adapter gets the new list and is
        // told to redraw.
        if (mUserProfile.getDots() == null || mUserProfile.getDots().size() == 0) {
            mGridView.setVisibility(View.GONE);
        } else {
            mGridView.setVisibility(View.VISIBLE);
            mDotAdapter.setDatas(mUserProfile.getDots());
            mDotAdapter.notifyDataSetChanged();
        }
        tvQuestions.setText(String.valueOf(mUserProfile.getQuestions_count()));
        tvAnswer.setText(String.valueOf(mUserProfile.getAnswers_count()));
        // An empty code or "0" counts as having no invitation code. In that case the row stays
        // enabled with its forward arrow, so tapping opens InvitationCodeActivity. Otherwise the
        // code is shown and the row is disabled, which stops onClick from firing.
        if (TextUtils.isEmpty(mUserProfile.getUser_invitation_code()) || "0".equals(mUserProfile.getUser_invitation_code())) {
            layout_invitation_code.setEnabled(true);
            getView().findViewById(R.id.iv_invitation_forward).setVisibility(View.VISIBLE);
            tv_invitation_code.setVisibility(View.GONE);
        } else {
            layout_invitation_code.setEnabled(false);
            getView().findViewById(R.id.iv_invitation_forward).setVisibility(View.GONE);
            tv_invitation_code.setText(String.valueOf(mUserProfile.getUser_invitation_code()));
            tv_invitation_code.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels pending requests tagged with this fragment, so their callbacks do not run and
        // touch views after the fragment stops.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumed) {

        // Acts only when the page becomes visible. A logged-out user is sent to login through the
        // activity, and the method returns before fetching, badge updates or the tourism row
        // check. A logged-in user triggers a fresh profile fetch on every visit, and the tourism
        // order row is then shown or hidden according to HaveTourismModle.
        if (isVisibleToUser) {
            if (!MyInfoModel.getInstance().isLogin()) {
                Intent intent = new Intent(getActivity(), LoginPassActivity.class);
                getActivity().startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
                return;
            }
            obtainMyProfile();
            // The badge shows 1 when no third-party login is bound. Otherwise it shows 1 only if
            // the upgrade info reports a versionCode above the installed one, and 0 in every other
            // case. Example: installed code 40 and upgrade code 41 give a badge of 1.
            if (!ThirdPartyLoginModel.isBounded(getActivity())) {
                image_setting_badgeView.setBadgeCount(1);
            } else {
                UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
                if (upgradeInfo != null && upgradeInfo.versionCode > PackageUtil.getApplicationVersionCode(getActivity())) {
                    image_setting_badgeView.setBadgeCount(1);
                } else {
                    image_setting_badgeView.setBadgeCount(0);
                }
            }
            //旅游显示
            if (HaveTourismModle.getHaveTourism(getActivity()))
                ly_tourism_order.setVisibility(View.VISIBLE);
            else
                ly_tourism_order.setVisibility(View.GONE);
        }
    }
}
