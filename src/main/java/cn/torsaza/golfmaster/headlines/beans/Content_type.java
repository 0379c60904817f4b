/*
 * Two article content kinds; HeadlinesWebAdapter matches Link by name against bean strings.
 */
package cn.torsaza.golfmaster.headlines.beans;

public enum  Content_type {
    RichTxt, Link;
}
