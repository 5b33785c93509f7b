package de.lorvara.app.news;

/**
 * A song of the jukebox with its YouTube video. Its natural order is by title.
 */
public class Song implements Comparable<Song> {

    private String youtubeId;
    private String artist;
    private String title;

    public String getYoutubeId() {
        return youtubeId;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int compareTo(Song other) {
        return title.compareToIgnoreCase(other.title);
    }
}
