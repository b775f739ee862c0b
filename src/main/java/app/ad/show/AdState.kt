/*
 * States an ad moves through, from loading or failure to prepared, shown and closed.
 */
package app.ad.show

enum class AdState {
    Loading,
    Failed,
    Limited,
    IsShow,
    IsClosed,
    IsPrepared;
}
