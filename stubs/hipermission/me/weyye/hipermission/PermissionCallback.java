/*
 * Replacement for HiPermission's PermissionCallback (me.weyye.hipermission, which no registry serves),
 * written from this app's calls.
 */
package me.weyye.hipermission;

public interface PermissionCallback {
    /** The user did not grant them all. */
    void onClose();

    /** All are granted. */
    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
