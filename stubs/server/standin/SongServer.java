// Stand-in for the venue's song server: TCP 3233 (all requests) and 8899 (staff check), answers from a catalog file.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SongServer {
    static final Charset GBK = Charset.forName("GBK");

    static class Song {
        int id, lang, a1, a2, star, rank, week, len;
        String title, ss;
        boolean fresh, movie;
        List<String> themes;
    }

    final Map<String, List<String[]>> rows = new HashMap<>();
    final Map<Integer, String[]> artists = new LinkedHashMap<>();
    final List<Song> songs = new ArrayList<>();
    ServerSocket main, staff;

    SongServer(File catalog) throws IOException {
        for (String l : Files.readAllLines(catalog.toPath(), StandardCharsets.UTF_8))
            if (!l.isBlank() && !l.startsWith("#")) {
                String[] f = l.split("\\|", -1);
                rows.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
            }
        for (String[] a : rows("A")) artists.put(Integer.parseInt(a[1]), a);
        for (String[] f : rows("S")) {
            Song g = new Song();
            String[] ids = f[5].split(",");
            g.id = Integer.parseInt(f[1]);
            g.title = f[2];
            g.ss = f[3];
            g.lang = Integer.parseInt(f[4]);
            g.a1 = Integer.parseInt(ids[0]);
            g.a2 = ids.length > 1 ? Integer.parseInt(ids[1]) : 0;
            g.star = Integer.parseInt(f[6]);
            g.fresh = f[7].equals("1");
            g.rank = Integer.parseInt(f[8]);
            g.week = Integer.parseInt(f[9]);
            g.themes = Arrays.asList(f[10].split(","));
            g.movie = f[11].equals("1");
            g.len = g.title.matches(".*[A-Za-z].*") ? g.title.split(" +").length : g.title.length();
            songs.add(g);
        }
    }

    List<String[]> rows(String kind) {
        return rows.getOrDefault(kind, List.of());
    }

    public static SongServer start(File catalog) throws IOException {
        SongServer s = new SongServer(catalog);
        s.main = bind(3233);
        try {
            s.staff = bind(8899);
        } catch (IOException e) {
            s.main.close();
            throw e;
        }
        s.accept(s.main, false);
        s.accept(s.staff, true);
        return s;
    }

    public void stop() {
        for (ServerSocket ss : new ServerSocket[] {main, staff})
            try {
                ss.close();
            } catch (IOException ignored) {
            }
    }

    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "stubs/catalog.txt"));
        Thread.currentThread().join();
    }

    static ServerSocket bind(int port) throws IOException {
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress("127.0.0.1", port));
        return ss;
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    void accept(ServerSocket ss, boolean staffOnly) {
        daemon(() -> {
            try {
                while (true) {
                    Socket c = ss.accept();
                    daemon(() -> serve(c, staffOnly));
                }
            } catch (IOException ignored) {
            }
        });
    }

    void serve(Socket s, boolean staffOnly) {
        try (s) {
            s.setSoTimeout(5000);
            InputStream in = s.getInputStream();
            ByteArrayOutputStream cmd = new ByteArrayOutputStream();
            for (int c, tail = 0; tail != 0x0d0a0d0a && (c = in.read()) >= 0; tail = tail << 8 | c)
                cmd.write(c);
            String[] parts = new String(cmd.toByteArray(), GBK).trim().split(" (?=\\w+:)");
            Map<String, String> q = new HashMap<>();
            for (String p : parts)
                if (p.contains(":")) q.put(p.substring(0, p.indexOf(':')), p.substring(p.indexOf(':') + 1).trim());
            String verb = parts[0].split(" ")[0];
            s.getOutputStream().write(staffOnly && !verb.equals("Checking_Staff") ? le(0) : answer(verb, q));
            s.shutdownOutput();
            while (in.read() >= 0) {
            }
        } catch (IOException ignored) {
        }
    }

    static int num(Map<String, String> q, String k) {
        try {
            return Integer.parseInt(q.get(k));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String str(Map<String, String> q, String k) {
        String v = q.get(k);
        return v == null || v.isEmpty() || v.equalsIgnoreCase("null") ? null : v;
    }

    byte[] answer(String verb, Map<String, String> q) {
        switch (verb) {
            case "New3DSearchSongs_Android":
                return h2(find(q, "MediaTypeID", "Media_SS").map(this::song), num(q, "Media_Begin"), num(q, "Media_Num"));
            case "NEW3DSequence_Media": {
                ToIntFunction<Song> key = g -> num(q, "DayNum") == 7 ? g.week : g.rank;
                return h1(find(q, "MediaTypeID", "Media_SS").filter(g -> key.applyAsInt(g) > 0).sorted(Comparator.comparingInt(key)).map(this::song));
            }
            case "Get_Movies_Android":
                return h2(songs.stream().filter(g -> g.movie).map(this::compact), num(q, "nMedia_Begin"), num(q, "nMedia_Num"));
            case "Lookup_Actors_Android": {
                int type = num(q, "ActorType_ID"), n = num(q, "Actor_Num");
                String ss = str(q, "Actor_SS"), name = str(q, "Actor_Name");
                Stream<byte[]> found = artists.values().stream()
                        .filter(a -> (type == 0 || a[2].equals("" + type)) && (ss == null || hit(ss, a[4], a[3], num(q, "Type_ID") == 0))
                                && (name == null || hit(name, a[4], a[3], true)))
                        .map(a -> rec(144, Integer.parseInt(a[1]), 8, a[3], 28));
                return num(q, "Type_ID") == 0 && n > 0 ? h1(found.skip(num(q, "Actor_Begin")).limit(n)) : h2(found, num(q, "Actor_Begin"), n);
            }
            case "SearchRecordForJava":
                return h1(songs.stream().filter(g -> hit(str(q, "SearchWord"), g, true))
                        .map(g -> Arrays.copyOf(song(g), 92 + 128)));
            case "GetHintFromJava": {
                String w = str(q, "SearchWord");
                return h1(Stream.concat(songs.stream().filter(g -> hit(w, g, true)).map(g -> g.title),
                        artists.values().stream().filter(a -> hit(w, a[4], a[3], true)).map(a -> a[3]))
                        .distinct().limit(10).map(t -> rec(128, 0, 0, t, 128)));
            }
            case "Lookup_CanSelectLetter_WINPHONE": {
                String p = str(q, "Sound_Sequence") == null ? "" : str(q, "Sound_Sequence").toUpperCase();
                byte[] mask = new byte[8];
                find(q, "TypeID", null).filter(g -> g.ss.length() > p.length() && g.ss.startsWith(p)).forEach(g -> {
                    int c = g.ss.charAt(p.length()) - 'A';
                    mask[c / 8] |= 1 << c % 8;
                });
                return join(le(1), List.of(mask));
            }
            case "LookUp_MediaTypesFor3D":
                return h1(rows("T").stream().map(t -> rec(32, Integer.parseInt(t[1]), 4, t[2], 28)));
            case "GET":
                return h1(rows("R").stream().map(r -> put(put(ByteBuffer.allocate(96), 15, r[1], 65), 80, r[2], 16).array()));
            case "Lookup_MediaByID":
                return h1(songs.stream().filter(g -> g.id == num(q, "Media_ID")).limit(1).map(this::compact));
            case "GetStandby_Medias":
                return h1(stb(q).flatMap(p -> Arrays.stream(p[3].split(","))).flatMap(id -> songs.stream().filter(g -> id.equals("" + g.id))).map(this::compact));
            case "LOOKUPLYRICBYMEDIAID":
                return h1(rows("L").stream().filter(l -> l[1].equals(q.get("MEDIAID"))).limit(1).map(l -> rec(1020, 0, 0, l[2].replace('/', '\n'), 1020)));
            case "GetRoomNeedShowEffects":
                return le(flag(1));
            case "GetRoomNeedShowDaoChang":
                return le(flag(2));
            case "Get_DiscoShouldPassWord":
                return le((int) stb(q).filter(p -> p[2].equals("1")).count());
            case "Checking_Staff":
                return le((int) rows("W").stream().filter(w -> w[1].equals(q.get("SerialNo")) && w[2].equals(q.get("StaffPassword"))).count());
            default:
                return le(0);
        }
    }

    Stream<Song> find(Map<String, String> q, String type, String ss) {
        int actor = num(q, "ActorID"), theme = num(q, type), lang = num(q, "LanguageID"), len = num(q, "Length");
        boolean fresh = num(q, "IsNewSong") == 1;
        String w = ss == null ? null : str(q, ss);
        Predicate<Song> p = g -> (actor == 0 || g.a1 == actor || g.a2 == actor) && (!fresh || g.fresh)
                && (theme == 0 || g.themes.contains("" + theme)) && (lang == 0 || g.lang == lang)
                && (len == 0 || g.len == len) && (w == null || hit(w, g, false));
        return songs.stream().filter(p);
    }

    boolean hit(String w, Song g, boolean loose) {
        return hit(w, g.ss, g.title + " " + artist(g.a1) + " " + artist(g.a2), loose);
    }

    static boolean hit(String w, String initials, String text, boolean loose) {
        if (w == null) return false;
        String t = " " + text.toLowerCase(), x = w.toLowerCase();
        return w.matches("[A-Za-z]+") ? initials.startsWith(w.toUpperCase()) || loose && t.contains(" " + x) : t.contains(x);
    }

    Stream<String[]> stb(Map<String, String> q) {
        return rows("P").stream().filter(p -> p[1].equals(q.get("STB_IP")));
    }

    int flag(int i) {
        return rows("F").isEmpty() ? 0 : Integer.parseInt(rows("F").get(0)[i]);
    }

    String artist(int id) {
        return artists.containsKey(id) ? artists.get(id)[3] : "";
    }

    byte[] song(Song g) {
        ByteBuffer b = ByteBuffer.allocate(92).order(ByteOrder.LITTLE_ENDIAN).putInt(0, g.id).putInt(88, g.a1);
        put(b, 4, String.format("%07d", g.id), 10).put(15, (byte) g.star).put(51, (byte) g.lang);
        put(put(put(b, 16, g.title, 32), 56, artist(g.a1), 16), 72, artist(g.a2), 16);
        return b.array();
    }

    byte[] compact(Song g) {
        byte[] r = song(g), c = new byte[76];
        System.arraycopy(r, 0, c, 0, 4);
        System.arraycopy(r, 14, c, 4, 40);
        System.arraycopy(r, 56, c, 44, 32);
        return c;
    }

    static byte[] rec(int size, int id, int textAt, String text, int max) {
        return put(ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN).putInt(0, id), textAt, text, max).array();
    }

    static ByteBuffer put(ByteBuffer b, int at, String text, int max) {
        byte[] t = text.getBytes(GBK);
        return b.position(at).put(t, 0, Math.min(t.length, max)).position(0);
    }

    static byte[] le(int v) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array();
    }

    static byte[] h1(Stream<byte[]> recs) {
        List<byte[]> l = recs.collect(Collectors.toList());
        return join(le(l.size()), l);
    }

    static byte[] h2(Stream<byte[]> recs, int begin, int n) {
        List<byte[]> l = recs.collect(Collectors.toList());
        if (l.isEmpty()) return le(0);
        int from = Math.max(0, Math.min(begin, l.size()));
        List<byte[]> page = l.subList(from, n > 0 ? Math.min(l.size(), from + n) : l.size());
        return join(le(l.size()), List.of(le(page.size())), page);
    }

    @SafeVarargs
    static byte[] join(byte[] head, List<byte[]>... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(head);
        for (List<byte[]> p : parts) p.forEach(out::writeBytes);
        return out.toByteArray();
    }
}
