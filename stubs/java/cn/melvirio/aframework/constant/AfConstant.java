// Stand-in for the maker's framework (not served by any registry): base of the app's constants; the app
// reads none of its own.
package cn.melvirio.aframework.constant;

public class AfConstant {
}
