/*
 * Plain holder of a tab's label and its position, with no behaviour.
 */
package app.main.tab

class TabItem(val text: String, val position: Int) {

}
