/*
 * Holds a sales listing: two overall counts as strings, a per-day list of totals, and a per-car
 * list where each car carries its own list of single sale entries. The outer class and all three
 * nested types are Serializable. The nested types are non-static inner classes, so serializing a
 * nested instance also writes the enclosing instance through its hidden outer reference.
 */
package com.melsatra.car.entity;

import java.io.Serializable;
import java.util.List;

public class CarSalesList implements Serializable {

    private String AllCarNum;
    private String SalesAllCarNum;
    /**
     * Refers to the nested SalesOfDay below, which is a different type from
     * AllFinancial.SalesOfDay despite the shared name; code that uses both must qualify one of
     * them.
     */
    private List<SalesOfDay> SalesOfDay;
    /**
     * Named Sales but typed CarSales; toString labels it "CarSales=".
     */
    private List<CarSales> Sales;

    public String getAllCarNum() {
        return AllCarNum;
    }

    public void setAllCarNum(String allCarNum) {
        AllCarNum = allCarNum;
    }

    public String getSalesAllCarNum() {
        return SalesAllCarNum;
    }

    public void setSalesAllCarNum(String salesAllCarNum) {
        SalesAllCarNum = salesAllCarNum;
    }

    public List<SalesOfDay> getSalesOfDay() {
        return SalesOfDay;
    }

    public void setSalesOfDay(List<SalesOfDay> salesOfDay) {
        SalesOfDay = salesOfDay;
    }

    public List<CarSales> getSales() {
        return Sales;
    }

    public void setSales(List<CarSales> sales) {
        Sales = sales;
    }

    @Override
    public String toString() {
        return "CarSalesList [AllCarNum=" + AllCarNum + ", SalesAllCarNum="
                + SalesAllCarNum + ", SalesOfDay=" + SalesOfDay
                + ", CarSales=" + Sales + "]";
    }

    /**
     * One day's entry, holding a creation-time string and that day's total price string.
     */
    public class SalesOfDay implements Serializable {

        private String OFCreatTime;
        private String ALLPriceofDay;

        public String getOFCreatTime() {
            return OFCreatTime;
        }

        public void setOFCreatTime(String oFCreatTime) {
            OFCreatTime = oFCreatTime;
        }

        public String getALLPriceofDay() {
            return ALLPriceofDay;
        }

        public void setALLPriceofDay(String aLLPriceofDay) {
            ALLPriceofDay = aLLPriceofDay;
        }

        @Override
        public String toString() {
            return "SalesOfDay [OFCreatTime=" + OFCreatTime
                    + ", ALLPriceofDay=" + ALLPriceofDay + "]";
        }

    }


    /**
     * 销售订单
     */

    public class CarSales implements Serializable {

        /**
         * A per-car aggregate holding count, name, total price, a path string and the single sales
         * in EverCar; all values are strings.
         */
        private String CarNums;
        private String CarName;
        private String ALLPrice;
        private String CarPath;
        private List<EverCar> EverCar;

        public String getCarNums() {
            return CarNums;
        }

        public void setCarNums(String carNums) {
            CarNums = carNums;
        }

        public String getCarName() {
            return CarName;
        }

        public void setCarName(String carName) {
            CarName = carName;
        }

        public String getALLPrice() {
            return ALLPrice;
        }

        public void setALLPrice(String aLLPrice) {
            ALLPrice = aLLPrice;
        }

        public String getCarPath() {
            return CarPath;
        }

        public void setCarPath(String carPath) {
            CarPath = carPath;
        }

        public List<EverCar> getEverCar() {
            return EverCar;
        }

        public void setEverCar(List<EverCar> everCar) {
            EverCar = everCar;
        }

        /**
         * Includes the EverCar list, so the output grows with the number of entries.
         */
        @Override
        public String toString() {
            return "CarSales [CarNums=" + CarNums + ", CarName=" + CarName
                    + ", ALLPrice=" + ALLPrice + ", CarPath=" + CarPath
                    + ", EverCar=" + EverCar + "]";
        }

        /**
         * A single sale of that car, nested two levels deep; creating one in code needs a CarSales
         * instance, which in turn needs a CarSalesList.
         */
        public class EverCar implements Serializable {

            private String CarNum;
            private String SaleName;
            private String Price;

            public String getCarNum() {
                return CarNum;
            }

            public void setCarNum(String carNum) {
                CarNum = carNum;
            }

            public String getSaleName() {
                return SaleName;
            }

            public void setSaleName(String saleName) {
                SaleName = saleName;
            }

            public String getPrice() {
                return Price;
            }

            public void setPrice(String price) {
                Price = price;
            }

            @Override
            public String toString() {
                return "EverCar [CarNum=" + CarNum + ", SaleName=" + SaleName
                        + ", Price=" + Price + "]";
            }
        }
    }
}
