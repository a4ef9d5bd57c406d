/*
 * Single-method callback that receives the product bean chosen from the supply chain list.
 */
package com.solberex.q.homepage.activity;

import com.solberex.q.homepage.beans.SupplyChainBean;

public interface SupplyChainItemClick {
    void onClick(SupplyChainBean bean);
}
