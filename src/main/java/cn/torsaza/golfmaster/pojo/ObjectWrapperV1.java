package cn.torsaza.golfmaster.pojo;

/**
 * ObjectWrapperV1
 *
 */
public class ObjectWrapperV1 extends WrapperV1<Object> {

}
