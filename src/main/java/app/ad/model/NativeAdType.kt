/*
 * Names the two kinds of native ad placement: in-page and full-page.
 */
package app.ad.model

enum class NativeAdType {
    InPageNativeAd,
    FullPageNativeAd
}
