// Stand-in for MagicIndicator 1.5 (net.lucode.hackware.magicindicator...IPagerTitleView), written here: marks a title view (a View).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
}
