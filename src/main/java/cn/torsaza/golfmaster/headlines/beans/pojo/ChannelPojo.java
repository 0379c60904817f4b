/*
 * Concrete WrapperV1 type whose payload is a list of ChannelBean objects.
 */
package cn.torsaza.golfmaster.headlines.beans.pojo;

import cn.torsaza.golfmaster.headlines.beans.ChannelBean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

import java.util.ArrayList;

public class ChannelPojo extends WrapperV1<ArrayList<ChannelBean>> {
}
