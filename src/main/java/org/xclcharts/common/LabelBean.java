package org.xclcharts.common;

import android.graphics.Bitmap;

public class LabelBean {
	 
	/**
	 * 标签显示的文本
	 */
	private String labelName;
	/**
	 * 标签的颜色
	 */
	private int labelColor;
	/**
	 * 背景样式
	 */
	private Bitmap backgroud;
	private Bitmap backgroud_nor;
	private Bitmap backgroud_sel;
	/**
	 * 标签的进度
	 */
	private int progress;
	
	/**
	 * 一般标签
	 * 
	 * @param labelName 标签内容
	 */
	public LabelBean(String labelName)
	{
		this.labelName = labelName;
	}
	
	/**
	 * 可点击的标签
	 * 
	 * @param nor 正常的图片
	 * @param sel 点击状态的图片
	 * @param per 标签的进度
	 */
	public LabelBean(Bitmap nor,Bitmap sel,int per)
	{
		backgroud_nor = nor;
		// The clickable label starts unselected, so getBackgroud first returns the normal image.
		backgroud = nor;
		backgroud_sel = sel;
		progress = per;
		// The check runs after the fields are assigned, yet a null image still aborts
		// construction; a label made from a name alone keeps all three images null.
		if(backgroud_nor == null || backgroud_sel==null)throw new IllegalArgumentException("backgroud_nor and backgroud_sel can not null");
	}
	
	/**
	 * 获取显示的标签内容
	 */
	public String getLabelName() {
		return labelName;
	}
	/**
	 * 设置需要显示的标签内容
	 */
	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public int getLabelColor() {
		return labelColor;
	}
	public void setLabelColor(int labelColor) {
		this.labelColor = labelColor;
	}
	
	public Bitmap getBackgroud() {
		return backgroud;
	}

	/**
	 * 可点击样式
	 */
	public void setSelected(boolean isSel)
	{
		// Only swaps which stored image getBackgroud returns; on a name-only label both are null,
		// so backgroud stays null either way.
		if(isSel)
		{
			backgroud = this.backgroud_sel;
		}
		else
		{
			backgroud = this.backgroud_nor;
		}
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * No range is enforced here, so values outside zero to a hundred pass through unchanged.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
	}
	

}
