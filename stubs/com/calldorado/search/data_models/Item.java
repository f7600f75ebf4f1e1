// Stand-in for the caller-info service's search-result item.
package com.calldorado.search.data_models;

import java.io.Serializable;
import java.util.List;

public class Item implements Serializable {
    public String id;
    public String type;
    public String source;
    public float rating;
    public Boolean verified;
    public String name;
    public Boolean featured;
    public List<Url> urls;
    public List<String> categories;
    public List<Address> addresses;
    public List<Phone> phones;
    public List<Email> emails;

    @Override
    public String toString() {
        return "Item{name=" + name + ", type=" + type + ", phones=" + phones + '}';
    }

    public String getType() {
        return type;
    }
}
