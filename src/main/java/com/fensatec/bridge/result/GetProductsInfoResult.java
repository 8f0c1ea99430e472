/*
 * Result carrying a product list, empty by default.
 */
package com.fensatec.bridge.result;

import com.fensatec.bridge.info.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class GetProductsInfoResult extends CommonResult {

    public List<ProductInfo> priceList = new ArrayList<ProductInfo>();

    /**
     * Stores the given list reference, so passing null replaces the empty default with null.
     */
    public void setProductInfoList(List<ProductInfo> priceList) {
        this.priceList = priceList;
    }
}
