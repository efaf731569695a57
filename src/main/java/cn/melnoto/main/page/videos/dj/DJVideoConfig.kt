/*
 * Singleton holding the selected source index, episode index and reward flag.
 */
package cn.melnoto.main.page.videos.dj

object DJVideoConfig {

    var indexResource = 0
    var numberIndex = 0

    var isReward = false
}
