/*
 * Empty Serializable type with a fixed serialVersionUID and no fields.
 */
package cn.torsaza.golfmaster.pay.bean;

import java.io.Serializable;

public class PasswordResult implements Serializable {
    private static final long serialVersionUID = 2958933247796390052L;
}
