package cn.torsaza.golfmaster.pojo;

/**
 * StringWrapperV1
 *
 */
public class StringWrapperV1 extends WrapperV1<String> {

}
