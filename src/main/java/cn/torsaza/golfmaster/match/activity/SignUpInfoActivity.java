/*
 * Collects a golfer's entry details for a match and sends them as a sign-up request. onCreate
 * binds the form views and makes this activity their click listener, then pre-fills gender, phone,
 * birthday, email and handicap from the stored user profile and reads the match uuid from the
 * launching intent. Taps on gender, birthday and country open pickers that write the choice back
 * into the text views. Tapping the title-bar button validates the fields in a fixed order and, if
 * all pass, builds an EntryFormsBean and sends it through RequestManager. A successful response
 * closes the screen.
 */
package cn.torsaza.golfmaster.match.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.course.beans.CountryBean;
import cn.torsaza.golfmaster.course.beans.CountryBeans;
import cn.torsaza.golfmaster.course.store.CountryStore;
import cn.torsaza.golfmaster.match.api.request.RequestManager;
import cn.torsaza.golfmaster.match.handler.data.callback.SignUpCallback;
import cn.torsaza.golfmaster.models.net.request.SucceedListener;
import cn.torsaza.golfmaster.models.pojo.EntryFormsBean;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.UserModel;
import cn.torsaza.golfmaster.utils.ValidatorUtil;

import java.util.ArrayList;

public class SignUpInfoActivity extends StatActivity implements View.OnClickListener, SucceedListener {
    private static final String className = SignUpInfoActivity.class.getName();
    EditText nameEdit;
    EditText phoneEdit;
    EditText emailEdit;
    TextView genderText;
    TextView birthdayText;
    ImageButton genderClearButton;
    ImageButton phoneClearButton;
    ImageButton emailClearButton;
    /**
     * Match the entry is for. fillUserInfo sets it from the "match_uuid" extra and falls back to
     * an empty string, so it is not null after that.
     */
    private String matchUuid = null;
    private TextView titleText = null;
    EditText handicapEdit = null;
    TextView countryText = null;
    private ImageButton signUpButton = null;
    ImageButton handicapClearButton = null;
    /**
     * Receives the date chosen in the dialog that showDatePicker opens.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new BirthdaySetListener(this);

    /**
     * Must run after initViews, because it writes into the view fields that method assigns. The
     * name and country fields keep whatever the layout gives them.
     */
    private void fillUserInfo() {
        Bundle arg = getIntent().getExtras();
        if (arg == null) {
            this.matchUuid = "";
        } else {
            this.matchUuid = arg.getString("match_uuid") == null ? "" : arg.getString("match_uuid");
        }
        this.titleText.setText(R.string.title_sign_up);
        this.signUpButton.setVisibility(View.VISIBLE);
        this.signUpButton.setImageResource(R.drawable.sign_up);
        UserInfoBean user = UserModel.getInstance().getUserInfo();
        String gender = null;
        // The profile stores gender as a number. 1 gives the male label and 2 the female label;
        // any other value leaves the text null, so the field shows empty and validateInput asks
        // the user to choose.
        switch (user.getGender()) {
            case 1:
                gender = getString(R.string.gender_male);
                break;
            case 2:
                gender = getString(R.string.gender_female);
                break;
            default:
                break;
        }
        this.genderText.setText(gender);
        this.phoneEdit.setText(user.getPhone());
        this.birthdayText.setText(user.getBirthday());
        this.emailEdit.setText(user.getEmail());
        this.handicapEdit.setText(user.getHandicap());
        setTitle(getString(R.string.sign_up));
    }

    /**
     * Routes every tappable row and clear button to onClick. Each text watcher gets a reference to
     * this activity.
     */
    private void initViews() {
        this.titleText = (TextView) findViewById(R.id.title);
        this.titleText.setVisibility(View.VISIBLE);
        this.nameEdit = (EditText) findViewById(R.id.et_name);
        this.genderText = (TextView) findViewById(R.id.tv_gender);
        this.birthdayText = (TextView) findViewById(R.id.tv_birthday);
        this.phoneEdit = (EditText) findViewById(R.id.et_phone);
        this.emailEdit = (EditText) findViewById(R.id.et_email);
        this.countryText = (TextView) findViewById(R.id.tv_country);
        this.handicapEdit = (EditText) findViewById(R.id.et_handicap);
        this.signUpButton = (ImageButton) findViewById(R.id.bt_title_right);
        this.genderClearButton = (ImageButton) findViewById(R.id.bt_delete_gender);
        this.phoneClearButton = (ImageButton) findViewById(R.id.bt_delete_phone);
        this.emailClearButton = (ImageButton) findViewById(R.id.bt_delete_email);
        this.handicapClearButton = (ImageButton) findViewById(R.id.bt_delete_handicap);
        this.genderText.setOnClickListener(this);
        this.birthdayText.setOnClickListener(this);
        this.countryText.setOnClickListener(this);
        this.signUpButton.setOnClickListener(this);
        this.genderClearButton.setOnClickListener(this);
        this.phoneClearButton.setOnClickListener(this);
        this.emailClearButton.setOnClickListener(this);
        this.handicapClearButton.setOnClickListener(this);
        this.emailEdit.addTextChangedListener(new EmailTextWatcher(this));
        this.handicapEdit.addTextChangedListener(new HandicapTextWatcher(this));
        this.nameEdit.addTextChangedListener(new NameTextWatcher(this));
        this.phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
    }

    private void showCountryPicker() {
        CountryBeans countrybeans = CountryStore.getCountryBeans();
        // A null store or an empty list shows a toast and opens no dialog.
        if (countrybeans == null || countrybeans.getCountrys().size() <= 0) {
            ToastUtil.show(R.string.cannot_get_country_list, ToastUtil.TYPE_NORMAL);
            return;
        }
        // Dialog items are the country names in list order, so the chosen item index maps back to
        // the same index in al, which CountryClickListener receives.
        ArrayList<CountryBean> al = countrybeans.getCountrys();
        String[] acitems = new String[al.size()];
        for (int i = 0; i < al.size(); i++) {
            acitems[i] = al.get(i).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(acitems, new CountryClickListener(this, al));
        builder.show();
    }

    /**
     * The positive button picks male and the negative button picks female. Both listeners receive
     * this activity so they can write the choice back.
     */
    private void showGenderPicker() {
        new AlertDialog.Builder(this).setTitle(R.string.choose_your_gender).setPositiveButton(R.string.gender_male, new MaleClickListener(this)).setNegativeButton(R.string.gender_female, new FemaleClickListener(this)).show();
    }

    private void showDatePicker() {
        // Expects the birthday text as year, month and day joined by hyphens. For example,
        // "1985-7-20" splits into 1985, 7 and 20.
        String[] birthday = this.birthdayText.getText().toString().split("-");
        // Fewer than three parts, including an empty field, open the dialog on 1 January 1990.
        if (birthday.length < 3) {
            birthday = new String[]{"1990", "1", "1"};
        }
        // DatePickerDialog counts months from zero, so month 7 in the text opens the dialog on
        // index 6.
        new DatePickerDialog(this, this.dateSetListener, Integer.parseInt(birthday[0]), Integer.parseInt(birthday[1]) - 1, Integer.parseInt(birthday[2])).show();
    }

    /**
     * Checks run top to bottom and stop at the first failure, which shows its own toast. A later
     * check is reached only when every earlier field passes, so the user sees one problem at a
     * time.
     */
    private boolean validateInput() {
        // Length is measured by ValidatorUtil.getTextLength, not String.length, and must be at
        // least 4.
        if (ValidatorUtil.getTextLength(this.nameEdit.getText().toString()) < 4) {
            ToastUtil.show(R.string.input_your_username, ToastUtil.TYPE_NORMAL);
            return false;
        } else if (this.genderText.getText().length() == 0) {
            ToastUtil.show(R.string.choose_your_gender, ToastUtil.TYPE_NORMAL);
            return false;
        } else if (this.birthdayText.getText().length() == 0) {
            ToastUtil.show(R.string.input_birthday, ToastUtil.TYPE_NORMAL);
            return false;
        } else if (this.phoneEdit.getText().length() == 0) {
            ToastUtil.show(R.string.input_phone, ToastUtil.TYPE_NORMAL);
            return false;
        } else if (!ValidatorUtil.isPhoneNumber(this.phoneEdit.getText().toString())) {
            ToastUtil.show(R.string.input_valid_phone, ToastUtil.TYPE_NORMAL);
            return false;
        } else if (this.emailEdit.getText().length() == 0) {
            ToastUtil.show(R.string.input_email, ToastUtil.TYPE_NORMAL);
            return false;
        } else if (!ValidatorUtil.isEmail(this.emailEdit.getText().toString())) {
            ToastUtil.show(R.string.input_valid_email, ToastUtil.TYPE_NORMAL);
            return false;
        } else if (this.countryText.getText().length() == 0) {
            ToastUtil.show(R.string.input_country, ToastUtil.TYPE_NORMAL);
            return false;
        } else if (this.handicapEdit.getText().length() == 0) {
            ToastUtil.show(R.string.input_handicap, ToastUtil.TYPE_NORMAL);
            return false;
        } else if (this.handicapEdit.getText().length() > 3) {
            ToastUtil.show(getString(R.string.handicap_length), ToastUtil.TYPE_NORMAL);
            return false;
        } else if (ValidatorUtil.isHandicap(this.handicapEdit.getText().toString())) {
            return true;
        } else {
            ToastUtil.show(R.string.input_valid_handicap, ToastUtil.TYPE_NORMAL);
            return false;
        }
    }

    /**
     * Nothing is built or sent unless validateInput returns true.
     */
    private void submitForm() {
        if (validateInput()) {
            EntryFormsBean entryFormsBean = new EntryFormsBean();
            entryFormsBean.setName(this.nameEdit.getText().toString());
            // Any gender text other than the male label is sent as 2. Validation has already
            // ensured the field is not empty.
            if (this.genderText.getText().equals(getString(R.string.gender_male))) {
                entryFormsBean.setGender(1);
            } else {
                entryFormsBean.setGender(2);
            }
            entryFormsBean.setBirthday(this.birthdayText.getText().toString());
            entryFormsBean.setEmail(this.emailEdit.getText().toString());
            entryFormsBean.setPhone(this.phoneEdit.getText().toString());
            // The selected country's uuid is kept in the view's tag
            entryFormsBean.setCountryUuid(this.countryText.getTag().toString());
            entryFormsBean.setHandicap(this.handicapEdit.getText().toString());
            // Only a success listener is attached, so closing the activity in onSucceed is this
            // screen's only reaction to the response.
            SignUpCallback callback = new SignUpCallback();
            callback.setSucceedListener(this);
            RequestManager.getInstance().signUp(this.matchUuid, entryFormsBean, callback);
        }
    }

    @Override
    public String getPageName() {
        return getString(R.string.entry_info_page);
    }

    @Override
    public void onClick(View view) {
        // Hides all four clear buttons first, so at most one is visible after the tap.
        this.genderClearButton.setVisibility(View.GONE);
        this.phoneClearButton.setVisibility(View.GONE);
        this.emailClearButton.setVisibility(View.GONE);
        this.handicapClearButton.setVisibility(View.GONE);
        // Show only the clear button of the row that was tapped
        try {
            // Looks among the tapped view's siblings for one tagged "del_mark". If the parent is
            // not a LinearLayout, the cast throws and the empty catch leaves every clear button
            // hidden.
            ImageButton imageBtn = (ImageButton) ((LinearLayout) view.getParent()).findViewWithTag("del_mark");
            if (imageBtn != null) {
                imageBtn.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        switch (view.getId()) {
            case R.id.bt_title_back:
                finish();
                return;
            case R.id.bt_title_right:
                submitForm();
                return;
            case R.id.tv_gender:
                showGenderPicker();
                return;
            case R.id.tv_birthday:
                showDatePicker();
                return;
            case R.id.tv_country:
                showCountryPicker();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initViews, because findViewById searches the
        // inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_2);
        initViews();
        fillUserInfo();
    }

    /**
     * Called through the SignUpCallback set in submitForm. The response object is not read.
     */
    @Override
    public void onSucceed(String tag, boolean fromCache, Object response) {
        finish();
    }
}
