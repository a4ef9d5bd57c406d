// Stand-in for MagicIndicator 1.5 (net.lucode.hackware.magicindicator...IPagerIndicator), written here: an indicator view (a View) told
// the page position and the number of pages.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int count);
}
