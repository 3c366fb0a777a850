// Stand-in for media3's DefaultHttpDataSource.Factory: its settings only (the stand-in player reads nothing).
package E0

class m_2(tag: Int) {
    /** Connect and read timeouts in ms; whether redirects may cross between http and https. */
    var e = 8000
    var j = 8000
    var k = false
}
