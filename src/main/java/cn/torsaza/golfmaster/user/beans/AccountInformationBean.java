/*
 * Holds a user's account-binding state as plain Serializable fields: whether a phone is bound, the
 * phone number, a list of third-party login entries, and flags for whether a hash key and a hashed
 * payment code exist. Each getter and setter only reads or writes its own field, with no checks or
 * derived values.
 */
package cn.torsaza.golfmaster.user.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountInformationBean implements Serializable {
    /**
     * Changing this value makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -3391780436978650552L;

    private boolean bind_phone;

    /**
     * Null until set; the setter stores the caller's list reference itself, so later changes to
     * that list show up here.
     */
    private ArrayList<String> third_party_login;

    private String phone;
    private boolean have_hash_key;
    private boolean have_hashed_payment_code;

    public boolean isBind_phone() {
        return bind_phone;
    }

    public void setBind_phone(boolean bind_phone) {
        this.bind_phone = bind_phone;
    }

    public ArrayList<String> getThird_party_login() {
        return third_party_login;
    }

    public void setThird_party_login(ArrayList<String> third_party_login) {
        this.third_party_login = third_party_login;
    }


    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isHave_hash_key() {
        return have_hash_key;
    }

    public void setHave_hash_key(boolean have_hash_key) {
        this.have_hash_key = have_hash_key;
    }

    public boolean isHave_hashed_payment_code() {
        return have_hashed_payment_code;
    }

    public void setHave_hashed_payment_code(boolean have_hashed_payment_code) {
        this.have_hashed_payment_code = have_hashed_payment_code;
    }


}
