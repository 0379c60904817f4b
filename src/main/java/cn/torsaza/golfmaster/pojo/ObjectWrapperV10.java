package cn.torsaza.golfmaster.pojo;

/**
 * ObjectWrapperV10
 *
 */
public class ObjectWrapperV10 extends WrapperV10<Object> {

}
