// Stand-in for the caller-info service's XML layout-attributes reply item.
package com.calldorado.util.xml;

public class CalldoradoXML {
    public Integer returnCode = 0;
    public String xml;
}
