/*
 * Binds the WrapperV10 response type to a list of AccountBooksBean entries.
 */
package cn.torsaza.golfmaster.user.model.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV10;
import cn.torsaza.golfmaster.user.beans.AccountBooksBean;

import java.util.ArrayList;

public class AccountBooksPoJo extends WrapperV10<ArrayList<AccountBooksBean>> {
    
}
