// Stand-in for the caller-info service's search-result address.
package com.calldorado.search.data_models;

import java.io.Serializable;

public class Address implements Serializable {
    public String city;
    public String street;
    public String streetNumber;
    public String zip;
    public String country;
    public String countryCode;
}
