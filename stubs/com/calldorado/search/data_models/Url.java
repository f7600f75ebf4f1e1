// Stand-in for the caller-info service's search-result web address.
package com.calldorado.search.data_models;

import java.io.Serializable;

public class Url implements Serializable {
    public String url;
}
