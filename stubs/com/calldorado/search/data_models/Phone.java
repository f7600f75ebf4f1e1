// Stand-in for the caller-info service's search-result phone number.
package com.calldorado.search.data_models;

import java.io.Serializable;

public class Phone implements Serializable {
    public String number;
    public String type;

    @Override
    public String toString() {
        return number;
    }
}
