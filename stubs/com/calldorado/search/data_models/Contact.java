// Stand-in for the caller-info service's device-contact record.
package com.calldorado.search.data_models;

import java.io.Serializable;

public class Contact implements Serializable {
    public final long id;
    public final String name;

    public Contact(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
