/*
 * Describes one loan product offered to the borrower: a nested ProductBean with the product's
 * code, name, rate and id, plus an investPactId kept beside it rather than inside it. Both parts
 * are plain holders with no checks, so a missing product leaves product null, and readers must
 * test for that before reaching into it.
 */
package com.quanotix.bean;

/**
 * 借款产品 (opt 100522 data[]).
 */
public class LoanProduceBean {

    private ProductBean product;
    /**
     * Held at the outer level next to product, not inside ProductBean.
     */
    private String investPactId;

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public String getInvestPactId() {
        return investPactId;
    }

    public void setInvestPactId(String investPactId) {
        this.investPactId = investPactId;
    }

    public static class ProductBean {

        private String productCode;
        private String productName;
        /**
         * The rate is text, so it must be parsed before any sum and keeps whatever format the
         * reply used.
         */
        private String totalRate;
        private String p2pProductId;

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getTotalRate() {
            return totalRate;
        }

        public void setTotalRate(String totalRate) {
            this.totalRate = totalRate;
        }

        public String getP2pProductId() {
            return p2pProductId;
        }

        public void setP2pProductId(String p2pProductId) {
            this.p2pProductId = p2pProductId;
        }
    }
}
