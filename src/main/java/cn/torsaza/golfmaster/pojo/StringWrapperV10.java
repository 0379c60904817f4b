package cn.torsaza.golfmaster.pojo;

/**
 * StringWrapperV10
 *
 */
public class StringWrapperV10 extends WrapperV10<String> {

}
