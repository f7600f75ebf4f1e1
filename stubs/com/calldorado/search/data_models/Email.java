// Stand-in for the caller-info service's search-result e-mail address.
package com.calldorado.search.data_models;

import java.io.Serializable;

public class Email implements Serializable {
    public String address;
    public String type;
}
