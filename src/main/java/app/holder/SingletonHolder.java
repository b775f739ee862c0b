/*
 * Holds one mutable static reference of its own type, which nothing here assigns.
 */
package app.holder;

public class SingletonHolder {
    public static SingletonHolder instance;
}
