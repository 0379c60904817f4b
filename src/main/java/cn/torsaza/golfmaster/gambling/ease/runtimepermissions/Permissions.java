/*
 * Three states a permission can have: granted, denied or not found.
 */
package cn.torsaza.golfmaster.gambling.ease.runtimepermissions;

enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND
}
