// Stand-in for the company's backend, used for runs and tests (the real one cannot be had).
// This file holds the data, loaded from a seed file (stubs/server/seed.json) into memory, and does
// the work of every path: each method takes the request object and returns the response object,
// with the wire keys of the app's classes in com.branoto.business.http.json.
// Callers serialise access (StandInServer synchronises on the store).
package stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class Store {

    static final int OK = 1000, NOT_FOUND = 1001, FAIL = 1100, ALREADY = 1200;
    static final int LOGIN_OK = 200, REINSTALL = 201, NORMAL_UPDATE = 300, FORCE_UPDATE = 301,
            LOGIN_FAIL = 400, RESIGNED = 401;
    private static final int MY_PAGE_ITEMS = 5;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final String CHOSEONG = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";

    // ---- records; the seed file uses these field names in snake_case ----

    static final class Dept { String cd, name; }

    static final class Company {
        String cd, name, indust, scale, item, ceo, sales, membNum, regYear, imgId, imgName, imgPath;
    }

    /** A colleague (has usrId, works for the own company) or a client contact (has owner). */
    static final class Person {
        String uid, name, rank, deptName, superDeptCd, bizCd, mobile, office, mail, imgName, imgPath;
        String usrId, password, pos, workId, fax, birth, auth;   // colleagues
        boolean resigned, loggedIn;                              // colleagues
        String owner, regDt;                                     // client contacts
    }

    static final class Notice { String id, title, regId, regDate, content; }

    static final class Memo {
        String id, author, content, number, callDt, callDurat, regDt;
        int callType;
        List<String> sharedWith = new ArrayList<>();
    }

    /** A personal connection: owner (usr_id) keeps person uid. */
    static final class Conn { String owner, uid, regDt; }

    static final class Seed {
        String latestVersion, minVersion;
        Company ownCompany;
        Map<String, String> industries, scales;
        List<Dept> departments;
        List<Company> companies;
        List<Person> colleagues, clients;
        List<Notice> notices;
        List<Memo> memos;
        List<Conn> conns;
    }

    private final Seed d;
    private int personSeq, companySeq, memoSeq;

    private Store(Seed seed) {
        d = seed;
        if (d.industries == null) d.industries = Map.of();
        if (d.scales == null) d.scales = Map.of();
        d.departments = orEmpty(d.departments);
        d.companies = orEmpty(d.companies);
        d.colleagues = orEmpty(d.colleagues);
        d.clients = orEmpty(d.clients);
        d.notices = orEmpty(d.notices);
        d.memos = orEmpty(d.memos);
        d.conns = orEmpty(d.conns);
        for (Person p : d.colleagues) p.bizCd = d.ownCompany.cd;
        for (Memo m : d.memos) if (m.sharedWith == null) m.sharedWith = new ArrayList<>();
        personSeq = maxSeq("P", persons().map(p -> p.uid));
        companySeq = maxSeq("BIZ", Stream.concat(Stream.of(d.ownCompany), d.companies.stream()).map(c -> c.cd));
        memoSeq = maxSeq("M", d.memos.stream().map(m -> m.id));
    }

    static Store load(Path seedFile) throws IOException {
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Seed seed = gson.fromJson(Files.readString(seedFile, StandardCharsets.UTF_8), Seed.class);
        if (seed == null || seed.ownCompany == null || seed.latestVersion == null || seed.minVersion == null)
            throw new IOException("seed needs own_company, latest_version and min_version: " + seedFile);
        return new Store(seed);
    }

    // ======================= login =======================

    JsonObject login(JsonObject q) { return logIn(q, false); }

    JsonObject authCheck(JsonObject q) { return logIn(q, true); }

    /** Codes in order: 400 wrong id/password, 401 resigned, 301 below minimum, 300 below latest, 201 reinstall, 200. */
    private JsonObject logIn(JsonObject q, boolean auth) {
        Person u = colleague(str(q, "usr_id"));
        String appVer = str(q, "app_ver");
        int code;
        if (u == null || (!auth && (u.password == null || !u.password.equals(str(q, "usr_pw"))))) code = LOGIN_FAIL;
        else if (u.resigned) code = RESIGNED;
        else if (compareVersions(appVer, d.minVersion) < 0) code = FORCE_UPDATE;
        else if (compareVersions(appVer, d.latestVersion) < 0) code = NORMAL_UPDATE;
        else if (!auth && "Y".equalsIgnoreCase(str(q, "first_lgn_yn")) && u.loggedIn) code = REINSTALL;
        else code = LOGIN_OK;

        JsonObject r = res(code);
        if (code != LOGIN_FAIL && code != RESIGNED) r.add("usrInfo", userInfo(u));
        JsonObject ver = new JsonObject();
        ver.addProperty("upd_ver_info", d.latestVersion);
        ver.addProperty("compul_upd_yn", code == FORCE_UPDATE ? "Y" : "N");
        r.add("appVer", ver);
        r.addProperty("bizTag", bizTag());
        if (code == LOGIN_OK || code == REINSTALL) u.loggedIn = true;
        return r;
    }

    JsonObject logout(JsonObject q) { return res(colleague(str(q, "usr_id")) != null ? OK : FAIL); }

    // ======================= my page, notices =======================

    JsonObject myPage(JsonObject q) {
        Person me = me(q);
        if (me == null) return withList(res(FAIL), "noticeInfo", "persConnInfo");
        List<JsonObject> notices = noticesNewestFirst().stream().limit(MY_PAGE_ITEMS)
                .map(this::noticeInfo).collect(Collectors.toList());
        List<JsonObject> persons = connsNewestFirst(me.usrId).stream().limit(MY_PAGE_ITEMS)
                .map(this::persConnInfo).collect(Collectors.toList());
        int code = notices.isEmpty() ? (persons.isEmpty() ? FAIL : 1300) : (persons.isEmpty() ? 1500 : OK);
        JsonObject r = res(code);
        r.add("noticeInfo", array(notices));
        r.add("persConnInfo", array(persons));
        return r;
    }

    JsonObject noticeList(JsonObject q) {
        return paged(q, "noticeTotalCnt", "noticeCnt", "noticeInfo",
                noticesNewestFirst().stream().map(this::noticeInfo).collect(Collectors.toList()));
    }

    JsonObject noticeView(JsonObject q) {
        String id = str(q, "notice_id");
        Notice n = d.notices.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
        if (n == null) return res(NOT_FOUND);
        JsonObject r = res(OK);
        r.add("noticeInfo", noticeInfo(n));
        return r;
    }

    // ======================= caller lookup =======================

    JsonObject callInfo(JsonObject q) {
        Person me = me(q);
        String num = digits(str(q, "usr_ph_num"));
        if (me == null) return res(FAIL);
        Person p = personByNumber(num);   // null also for a hidden (empty) number
        if (p == null) return res(NOT_FOUND);
        JsonObject c = new JsonObject();
        c.addProperty("call_usr_uid", p.uid);
        c.addProperty("call_usr_id", p.usrId);
        c.addProperty("call_usr_name", p.name);
        c.addProperty("call_usr_rank", p.rank);
        c.addProperty("call_biz_name", bizName(p));
        c.addProperty("call_biz_cd", nn(p.bizCd));
        c.addProperty("call_usr_dept_name", deptName(p));
        c.addProperty("call_usr_ph_num", p.mobile);
        c.addProperty("call_usr_biz_num", p.office);
        c.addProperty("img_name", imgName(p));
        c.addProperty("img_path", imgPath(p));
        c.addProperty("pers_conn_yn", yn(connected(me.usrId, p.uid)));
        JsonObject r = res(OK);
        r.add("callInfo", c);
        d.memos.stream().filter(m -> m.author.equals(me.usrId) && num.equals(digits(m.number)))
                .min(NEWEST).ifPresent(m -> r.add("memoInfo", memoInfo(m, me.usrId)));
        d.memos.stream().filter(m -> m.sharedWith.contains(me.usrId) && num.equals(digits(m.number)))
                .min(NEWEST).ifPresent(m -> r.add("shareInfo", shareInfo(m)));
        return r;
    }

    // ======================= client contacts =======================

    JsonObject clientAdd(JsonObject q) {
        Person me = me(q);
        String name = str(q, "cliBiz_usr_name");
        if (me == null || empty(name)) return res(FAIL);
        Company co = companyFor(str(q, "biz_cd"), str(q, "biz_name"));
        if (co == null) return res(FAIL);
        String mobile = str(q, "cliBiz_hp_num");
        boolean duplicate = d.clients.stream().anyMatch(p -> me.usrId.equals(p.owner) && name.equals(p.name)
                && co.cd.equals(p.bizCd) && digits(mobile).equals(digits(p.mobile)));
        if (duplicate) return res(OK);   // a retried request
        Person p = new Person();
        p.uid = String.format("P%04d", ++personSeq);
        p.name = name;
        p.bizCd = co.cd;
        p.mobile = mobile;
        p.office = str(q, "cliBiz_biz_num");
        p.mail = str(q, "cliBiz_usr_email");
        p.rank = str(q, "cliBiz_usr_rank");
        p.deptName = str(q, "cliBiz_usr_dept_name");
        p.owner = me.usrId;
        p.superDeptCd = dept(str(q, "super_dept_cd")) != null ? str(q, "super_dept_cd") : me.superDeptCd;
        p.regDt = now();
        d.clients.add(p);
        return res(OK);
    }

    /** Only the registrant may edit; empty fields keep their value. */
    JsonObject clientEdit(JsonObject q) {
        Person me = me(q);
        Person p = client(str(q, "cliBiz_uid"));
        if (me == null) return res(FAIL);
        if (p == null) return res(NOT_FOUND);
        if (!me.usrId.equals(p.owner)) return res(FAIL);
        Company co = companyFor(str(q, "biz_cd"), str(q, "biz_name"));
        if (co != null) p.bizCd = co.cd;
        p.name = orOld(str(q, "cliBiz_usr_name"), p.name);
        p.mobile = orOld(str(q, "cliBiz_hp_num"), p.mobile);
        p.office = orOld(str(q, "cliBiz_biz_num"), p.office);
        p.mail = orOld(str(q, "cliBiz_usr_email"), p.mail);
        p.rank = orOld(str(q, "cliBiz_usr_rank"), p.rank);
        p.deptName = orOld(str(q, "cliBiz_usr_dept_name"), p.deptName);
        if (dept(str(q, "super_dept_cd")) != null) p.superDeptCd = str(q, "super_dept_cd");
        return res(OK);
    }

    /** The request's usr_id is the record's registrant; the contact leaves everyone's personal connections too. */
    JsonObject clientDelete(JsonObject q) {
        Person p = client(str(q, "cliBiz_uid"));
        if (p == null) return res(NOT_FOUND);
        if (!p.owner.equals(str(q, "usr_id"))) return res(FAIL);
        d.clients.remove(p);
        d.conns.removeIf(c -> c.uid.equals(p.uid));
        return res(OK);
    }

    JsonObject clientList(JsonObject q) {
        Person me = me(q);
        if (me == null) return failed(paged(q, "cliBizTotalCnt", "cliBizCnt", "cliBizInfo", List.of()));
        String deptCd = str(q, "super_dept_cd"), key = str(q, "srh_key_word");
        List<JsonObject> rows = d.clients.stream()
                .filter(p -> empty(deptCd) || deptCd.equals(p.superDeptCd))
                .filter(p -> matches(key, p.name, bizName(p), p.deptName))
                .sorted(Comparator.comparingInt((Person p) -> deptOrder(p.superDeptCd)).thenComparing(p -> p.name))
                .map(p -> cliBizInfo(p, me.usrId)).collect(Collectors.toList());
        return paged(q, "cliBizTotalCnt", "cliBizCnt", "cliBizInfo", rows);
    }

    // ======================= personal connections =======================

    /** Adds every uid (all must be known persons); answers one PersConnInfo per uid sent. */
    JsonObject connAdd(JsonObject q) {
        Person me = me(q);
        List<String> uids = strs(q, "arr_pers_conn_uid");
        if (me == null || uids.isEmpty() || uids.stream().anyMatch(u -> person(u) == null)) return withList(res(FAIL), "persConnInfo");
        String now = now();
        JsonArray out = new JsonArray();
        for (String uid : uids) {
            Conn c = d.conns.stream().filter(x -> x.owner.equals(me.usrId) && x.uid.equals(uid)).findFirst().orElse(null);
            if (c == null) {
                c = new Conn();
                c.owner = me.usrId;
                c.uid = uid;
                c.regDt = now;
                d.conns.add(c);
            }
            out.add(persConnInfo(c));
        }
        JsonObject r = res(OK);
        r.add("persConnInfo", out);
        return r;
    }

    JsonObject connDelete(JsonObject q) {
        Person me = me(q);
        List<String> uids = strs(q, "arr_pers_conn_uid");
        if (me == null || uids.isEmpty()) return res(FAIL);
        d.conns.removeIf(c -> c.owner.equals(me.usrId) && uids.contains(c.uid));
        return res(OK);
    }

    JsonObject connList(JsonObject q) {
        Person me = me(q);
        if (me == null) return failed(paged(q, "persConnTotalCnt", "persConnCnt", "persConnInfo", List.of()));
        String key = str(q, "srh_key_word");
        List<JsonObject> rows = connsNewestFirst(me.usrId).stream()
                .filter(c -> { Person p = person(c.uid); return matches(key, p.name, bizName(p), deptName(p)); })
                .map(this::persConnInfo).collect(Collectors.toList());
        return paged(q, "persConnTotalCnt", "persConnCnt", "persConnInfo", rows);
    }

    JsonObject connSync(JsonObject q) {
        Person me = me(q);
        if (me == null) return failed(paged(q, "persConnTotalCnt", "persConnCnt", "persConnInfo", List.of()));
        JsonObject r = paged(new JsonObject(), "persConnTotalCnt", "persConnCnt", "persConnInfo",
                connsNewestFirst(me.usrId).stream().map(this::persConnInfo).collect(Collectors.toList()));
        if (r.get("persConnTotalCnt").getAsInt() == 0) r.addProperty("resultCode", NOT_FOUND);
        return r;
    }

    JsonObject connReset(JsonObject q) {
        Person me = me(q);
        if (me == null) return res(FAIL);
        return res(d.conns.removeIf(c -> c.owner.equals(me.usrId)) ? OK : NOT_FOUND);
    }

    // ======================= memos =======================

    JsonObject memoAdd(JsonObject q) {
        Person me = me(q);
        String content = str(q, "memo_cont"), number = str(q, "usr_hp_num");
        if (me == null || content == null || digits(number).isEmpty()) return res(FAIL);
        String callDt = empty(str(q, "call_dt")) ? now() : str(q, "call_dt");
        Memo m = d.memos.stream().filter(x -> x.author.equals(me.usrId) && Objects.equals(x.number, number)
                && Objects.equals(x.callDt, callDt) && Objects.equals(x.content, content)).findFirst().orElse(null);
        if (m == null) {   // otherwise a retried request: answer with the memo already made
            m = new Memo();
            m.id = String.format("M%05d", ++memoSeq);
            m.author = me.usrId;
            m.content = content;
            m.number = number;
            m.callType = num(q, "call_type");
            m.callDt = callDt;
            m.callDurat = str(q, "call_durat");
            m.regDt = now();
            if ("Y".equalsIgnoreCase(str(q, "share_yn")))
                for (String id : strs(q, "ar_share_id")) {
                    Person s = colleague(id);
                    if (s != null && !s.resigned && !id.equals(me.usrId) && !m.sharedWith.contains(id))
                        m.sharedWith.add(id);
                }
            d.memos.add(m);
        }
        JsonObject r = res(OK);
        r.addProperty("memo_id", m.id);
        return r;
    }

    JsonObject memoEdit(JsonObject q) {
        Person me = me(q);
        Memo m = memo(str(q, "memo_id"));
        String content = str(q, "memo_cont");
        if (me == null || content == null) return res(FAIL);
        if (m == null) return res(NOT_FOUND);
        if (!m.author.equals(me.usrId)) return res(FAIL);
        m.content = content;
        return res(OK);
    }

    JsonObject memoDelete(JsonObject q) {
        Person me = me(q);
        Memo m = memo(str(q, "memo_id"));
        if (me == null) return res(FAIL);
        if (m == null) return res(NOT_FOUND);
        if (!m.author.equals(me.usrId)) return res(FAIL);
        d.memos.remove(m);
        return res(OK);
    }

    /** My memos and memos shared with me, newest call first. */
    JsonObject memoList(JsonObject q) {
        Person me = me(q);
        if (me == null) return failed(paged(q, "memoTotalCnt", "memoCnt", "memoInfo", List.of()));
        return paged(q, "memoTotalCnt", "memoCnt", "memoInfo", visibleMemos(me.usrId));
    }

    JsonObject memoSync(JsonObject q) {
        Person me = me(q);
        if (me == null) return failed(paged(q, "memoTotalCnt", "memoCnt", "memoInfo", List.of()));
        JsonObject r = paged(new JsonObject(), "memoTotalCnt", "memoCnt", "memoInfo", visibleMemos(me.usrId));
        if (r.get("memoTotalCnt").getAsInt() == 0) r.addProperty("resultCode", NOT_FOUND);
        return r;
    }

    /** Deletes my memos and takes me off the memos shared with me. */
    JsonObject memoReset(JsonObject q) {
        Person me = me(q);
        if (me == null) return res(FAIL);
        boolean changed = d.memos.removeIf(m -> m.author.equals(me.usrId));
        for (Memo m : d.memos) changed |= m.sharedWith.remove(me.usrId);
        return res(changed ? OK : NOT_FOUND);
    }

    private List<JsonObject> visibleMemos(String me) {
        return d.memos.stream().filter(m -> m.author.equals(me) || m.sharedWith.contains(me))
                .sorted(NEWEST).map(m -> memoInfo(m, me)).collect(Collectors.toList());
    }

    // ======================= directory, companies, departments =======================

    JsonObject colleagueList(JsonObject q) {
        Person me = me(q);
        String key = str(q, "srh_key_word");
        List<JsonObject> rows = me == null ? List.of() : d.colleagues.stream().filter(p -> !p.resigned)
                .filter(p -> matches(key, p.name, deptName(p), p.rank))
                .sorted(Comparator.comparingInt((Person p) -> deptOrder(p.superDeptCd)).thenComparing(p -> p.name))
                .map(p -> utpInfo(p, me.usrId)).collect(Collectors.toList());
        JsonObject r = res(me == null ? FAIL : OK);
        r.addProperty("utpCnt", rows.size());
        r.add("utpInfo", array(rows));
        return r;
    }

    JsonObject companyList(JsonObject q) {
        return paged(q, "bizTotalCnt", "bizCnt", "bizInfo", clientCompanies(q).map(this::bizInfo).collect(Collectors.toList()));
    }

    JsonObject companySimpleList(JsonObject q) {
        return paged(q, "bizTotalCnt", "bizCnt", "bizInfo", clientCompanies(q).map(c -> {
            JsonObject o = new JsonObject();
            o.addProperty("biz_cd", c.cd);
            o.addProperty("biz_name", c.name);
            o.addProperty("img_name", c.imgName);
            o.addProperty("img_path", c.imgPath);
            return o;
        }).collect(Collectors.toList()));
    }

    JsonObject companyView(JsonObject q) {
        Company c = company(str(q, "biz_cd"));
        JsonObject r = res(c == null ? NOT_FOUND : OK);
        r.addProperty("bizCnt", c == null ? 0 : 1);
        if (c != null) r.add("bizInfo", bizInfo(c));
        return r;
    }

    JsonObject companyAdd(JsonObject q) {
        String name = str(q, "biz_name");
        if (empty(name)) return res(FAIL);
        Company old = companyNamed(name);
        if (old != null) {
            JsonObject r = res(ALREADY);
            r.add("bizInfo", bizInfo(old));
            return r;
        }
        Company c = newCompany(name.trim());
        c.indust = d.industries.get(nn(str(q, "biz_indust_cd")));
        c.scale = d.scales.get(nn(str(q, "biz_scale_cd")));
        c.item = str(q, "biz_item");
        c.ceo = str(q, "biz_ceo");
        c.sales = num(q, "biz_sales") == 0 ? "" : String.valueOf(num(q, "biz_sales"));
        c.membNum = num(q, "biz_memb_num") == 0 ? "" : String.valueOf(num(q, "biz_memb_num"));
        c.regYear = str(q, "biz_reg_year");
        JsonObject r = res(OK);
        r.add("bizInfo", bizInfo(c));
        return r;
    }

    JsonObject deptList(JsonObject q) {
        List<JsonObject> rows = d.departments.stream().map(x -> {
            JsonObject o = new JsonObject();
            o.addProperty("super_dept_cd", x.cd);
            o.addProperty("super_dept_name", x.name);
            return o;
        }).collect(Collectors.toList());
        return paged(q, "deptTotalCnt", "deptCnt", "deptInfo", rows);
    }

    private Stream<Company> clientCompanies(JsonObject q) {
        String key = str(q, "srh_key_word");
        return d.companies.stream().filter(c -> matches(key, c.name)).sorted(Comparator.comparing(c -> c.name));
    }

    /** Changes whenever the company or department lists change (the app then downloads them again). */
    private String bizTag() {
        StringBuilder b = new StringBuilder();
        d.companies.forEach(c -> b.append(c.cd).append('|').append(c.name).append('|').append(c.imgName).append('\n'));
        d.departments.forEach(x -> b.append(x.cd).append('|').append(x.name).append('\n'));
        return String.format("%08x", b.toString().hashCode());
    }

    // ======================= wire objects =======================

    private JsonObject userInfo(Person u) {
        JsonObject o = new JsonObject();
        o.addProperty("usr_id", u.usrId);
        o.addProperty("usr_name", u.name);
        o.addProperty("usr_ph_num", u.mobile);
        o.addProperty("usr_mail", u.mail);
        o.addProperty("biz_name", d.ownCompany.name);
        o.addProperty("biz_num", u.office);
        o.addProperty("usr_dept_name", deptName(u));
        o.addProperty("usr_rank", u.rank);
        o.addProperty("usr_pos", u.pos);
        o.addProperty("usr_work_yn", yn(!u.resigned));
        o.addProperty("usr_fax_num", u.fax);
        o.addProperty("usr_birth", u.birth);
        o.addProperty("usr_auth", u.auth);
        o.addProperty("first_lgn_yn", yn(!u.loggedIn));
        o.addProperty("usr_img_name", u.imgName);
        o.addProperty("usr_img_path", u.imgPath);
        JsonArray share = new JsonArray();
        d.colleagues.stream().filter(p -> !p.resigned && Objects.equals(p.superDeptCd, u.superDeptCd))
                .forEach(p -> share.add(p.usrId));
        o.add("dept_share_id", share);
        o.addProperty("super_dept_cd", u.superDeptCd);
        o.addProperty("super_dept_name", deptName(u.superDeptCd));
        return o;
    }

    private JsonObject utpInfo(Person p, String me) {
        JsonObject o = new JsonObject();
        o.addProperty("utopia_uid", p.uid);
        o.addProperty("utopia_id", p.usrId);
        o.addProperty("utopia_name", p.name);
        o.addProperty("utopia_init_name", initials(p.name));
        o.addProperty("utopia_ph_num", p.mobile);
        o.addProperty("utopia_mail", p.mail);
        o.addProperty("utopia_biz_name", d.ownCompany.name);
        o.addProperty("utopia_biz_cd", d.ownCompany.cd);
        o.addProperty("utopia_biz_num", p.office);
        o.addProperty("utopia_dept_name", deptName(p));
        o.addProperty("utopia_rank", p.rank);
        o.addProperty("utopia_pos", p.pos);
        o.addProperty("utopia_work_id", p.workId);
        o.addProperty("utopia_work_yn", yn(!p.resigned));
        o.addProperty("utopia_birth", p.birth);
        o.addProperty("utopia_lunar_yn", "N");
        o.addProperty("utopia_fax_num", p.fax);
        o.addProperty("utopia_img_name", p.imgName);
        o.addProperty("utopia_img_path", p.imgPath);
        o.addProperty("pers_conn_yn", yn(connected(me, p.uid)));
        o.addProperty("utopia_dept_cd", p.superDeptCd);
        o.addProperty("utopia_cd_ord", String.valueOf(deptOrder(p.superDeptCd) + 1));
        return o;
    }

    private JsonObject cliBizInfo(Person p, String me) {
        JsonObject o = new JsonObject();
        o.addProperty("cliBiz_uid", p.uid);
        o.addProperty("cliBiz_usr_name", p.name);
        o.addProperty("cliBiz_usr_init_name", initials(p.name));
        o.addProperty("cliBiz_usr_rank", p.rank);
        o.addProperty("cliBiz_usr_email", p.mail);
        o.addProperty("biz_cd", nn(p.bizCd));
        o.addProperty("biz_name", bizName(p));
        o.addProperty("cliBiz_hp_num", p.mobile);
        o.addProperty("cliBiz_biz_num", p.office);
        o.addProperty("cliBiz_usr_dept_name", p.deptName);
        o.addProperty("img_name", imgName(p));
        o.addProperty("img_path", imgPath(p));
        o.addProperty("pers_conn_yn", yn(connected(me, p.uid)));
        o.addProperty("usr_id", p.owner);
        o.addProperty("super_dept_name", deptName(p.superDeptCd));
        o.addProperty("super_dept_cd", p.superDeptCd);
        return o;
    }

    private JsonObject persConnInfo(Conn c) {
        Person p = person(c.uid);
        JsonObject o = new JsonObject();
        o.addProperty("pers_conn_uid", c.uid);
        o.addProperty("pers_conn_usr_id", p.usrId);
        o.addProperty("pers_conn_usr_name", p.name);
        o.addProperty("pers_conn_rank", p.rank);
        o.addProperty("pers_conn_usr_ph_num", p.mobile);
        o.addProperty("pers_conn_usr_mail", p.mail);
        o.addProperty("pers_conn_biz_name", bizName(p));
        o.addProperty("pers_conn_biz_cd", nn(p.bizCd));
        o.addProperty("pers_conn_biz_num", p.office);
        o.addProperty("pers_conn_dept_name", deptName(p));
        o.addProperty("img_name", imgName(p));
        o.addProperty("img_path", imgPath(p));
        o.addProperty("usr_id", c.owner);
        o.addProperty("reg_dt", c.regDt);
        return o;
    }

    /** share_type: 1 my memo, 2 my memo that I shared (share_usr_* = the recipients), 3 shared with me (share_usr_* = the author). */
    private JsonObject memoInfo(Memo m, String me) {
        Person author = colleague(m.author), other = personByNumber(digits(m.number));
        boolean mine = m.author.equals(me);
        JsonObject o = new JsonObject();
        o.addProperty("memo_id", m.id);
        o.addProperty("memo_cont", m.content);
        o.addProperty("memo_reg_dt", m.regDt);
        o.addProperty("usr_hp_num", m.number);
        o.addProperty("usr_name", author == null ? m.author : author.name);
        o.addProperty("call_type", m.callType);
        o.addProperty("call_dt", m.callDt);
        o.addProperty("call_durat", m.callDurat);
        if (other != null) {
            o.addProperty("call_usr_name", other.name);
            o.addProperty("call_usr_dept_name", deptName(other));
            o.addProperty("call_usr_biz", bizName(other));
            o.addProperty("call_usr_rank", other.rank);
        }
        o.addProperty("share_type", !mine ? 3 : m.sharedWith.isEmpty() ? 1 : 2);
        o.addProperty("usr_id", m.author);
        List<Person> shown = new ArrayList<>();
        if (!mine) shown.add(author);
        else m.sharedWith.forEach(id -> shown.add(colleague(id)));
        shown.removeIf(Objects::isNull);
        if (!shown.isEmpty()) {
            o.addProperty("share_usr_id", join(shown, p -> p.usrId));
            o.addProperty("share_usr_name", join(shown, p -> p.name));
            o.addProperty("share_usr_rank", join(shown, p -> p.rank));
            o.addProperty("share_usr_dept_name", join(shown, this::deptName));
            o.addProperty("share_usr_dept_cd", join(shown, p -> p.superDeptCd));
        }
        o.addProperty("reg_dt", m.regDt);
        return o;
    }

    private JsonObject shareInfo(Memo m) {
        Person author = colleague(m.author);
        JsonObject o = new JsonObject();
        o.addProperty("memo_id", m.id);
        o.addProperty("memo_cont", m.content);
        o.addProperty("usr_hp_num", m.number);
        o.addProperty("usr_id", m.author);
        o.addProperty("usr_name", author == null ? m.author : author.name);
        return o;
    }

    private JsonObject noticeInfo(Notice n) {
        Person reg = colleague(n.regId);
        JsonObject o = new JsonObject();
        o.addProperty("notice_id", n.id);
        o.addProperty("notice_title", n.title);
        o.addProperty("notice_reg_id", n.regId);
        o.addProperty("notice_reg_name", reg == null ? n.regId : reg.name);
        o.addProperty("notice_reg_date", n.regDate);
        o.addProperty("notice_content", n.content);
        return o;
    }

    private JsonObject bizInfo(Company c) {
        JsonObject o = new JsonObject();
        o.addProperty("biz_cd", c.cd);
        o.addProperty("biz_name", c.name);
        o.addProperty("biz_indust", c.indust);
        o.addProperty("biz_scale", c.scale);
        o.addProperty("biz_item", c.item);
        o.addProperty("biz_ceo", c.ceo);
        o.addProperty("biz_sales", c.sales);
        o.addProperty("biz_memb_num", c.membNum);
        o.addProperty("biz_reg_year", c.regYear);
        o.addProperty("img_id", c.imgId);
        o.addProperty("img_name", c.imgName);
        o.addProperty("img_path", c.imgPath);
        return o;
    }

    // ======================= lookups =======================

    private Stream<Person> persons() { return Stream.concat(d.colleagues.stream(), d.clients.stream()); }

    private Person person(String uid) { return persons().filter(p -> p.uid.equals(uid)).findFirst().orElse(null); }

    private Person client(String uid) { return d.clients.stream().filter(p -> p.uid.equals(uid)).findFirst().orElse(null); }

    private Person colleague(String usrId) {
        return usrId == null ? null : d.colleagues.stream().filter(p -> usrId.equals(p.usrId)).findFirst().orElse(null);
    }

    /** The requesting user (usr_id), when it is a current (not resigned) colleague. */
    private Person me(JsonObject q) {
        Person p = colleague(str(q, "usr_id"));
        return p == null || p.resigned ? null : p;
    }

    /** Colleagues first, then client contacts; mobile or office number, digits only. */
    private Person personByNumber(String digits) {
        if (digits.isEmpty()) return null;
        return persons().filter(p -> !p.resigned)
                .filter(p -> digits.equals(digits(p.mobile)) || digits.equals(digits(p.office)))
                .findFirst().orElse(null);
    }

    private Memo memo(String id) { return d.memos.stream().filter(m -> m.id.equals(id)).findFirst().orElse(null); }

    private Company company(String cd) {
        if (cd == null) return null;
        if (cd.equals(d.ownCompany.cd)) return d.ownCompany;
        return d.companies.stream().filter(c -> c.cd.equals(cd)).findFirst().orElse(null);
    }

    private Company companyNamed(String name) {
        return Stream.concat(Stream.of(d.ownCompany), d.companies.stream())
                .filter(c -> c.name.trim().equalsIgnoreCase(name.trim())).findFirst().orElse(null);
    }

    /** The company picked by code, else the one with that name, else a new company of that name (null without a name). */
    private Company companyFor(String cd, String name) {
        Company c = company(cd);
        if (c != null || empty(name)) return c;
        c = companyNamed(name);
        return c != null ? c : newCompany(name.trim());
    }

    private Company newCompany(String name) {
        Company c = new Company();
        c.cd = String.format("BIZ%07d", ++companySeq);
        c.name = name;
        c.imgName = "";
        c.imgPath = "/upload/biz/";
        d.companies.add(c);
        return c;
    }

    private Dept dept(String cd) { return d.departments.stream().filter(x -> x.cd.equals(cd)).findFirst().orElse(null); }

    private int deptOrder(String cd) {
        for (int i = 0; i < d.departments.size(); i++) if (d.departments.get(i).cd.equals(cd)) return i;
        return d.departments.size();
    }

    private String deptName(String cd) { Dept x = dept(cd); return x == null ? "" : x.name; }

    /** A colleague's department is their super department unless the seed names a team; a client's is their own. */
    private String deptName(Person p) { return p.deptName != null || p.owner != null ? p.deptName : deptName(p.superDeptCd); }

    private String bizName(Person p) { Company c = company(p.bizCd); return c == null ? "" : c.name; }

    /** Client contacts show their company's logo. */
    private String imgName(Person p) { Company c = company(p.bizCd); return p.owner == null || c == null ? p.imgName : c.imgName; }

    private String imgPath(Person p) { Company c = company(p.bizCd); return p.owner == null || c == null ? p.imgPath : c.imgPath; }

    private boolean connected(String owner, String uid) {
        return d.conns.stream().anyMatch(c -> c.owner.equals(owner) && c.uid.equals(uid));
    }

    private List<Conn> connsNewestFirst(String owner) {
        List<Conn> l = d.conns.stream().filter(c -> c.owner.equals(owner) && person(c.uid) != null)
                .collect(Collectors.toList());
        Collections.reverse(l);   // among equal dates, the later added first
        l.sort(Comparator.comparing((Conn c) -> nn(c.regDt)).reversed());
        return l;
    }

    private List<Notice> noticesNewestFirst() {
        List<Notice> l = new ArrayList<>(d.notices);
        l.sort(Comparator.comparing((Notice n) -> nn(n.regDate)).reversed());
        return l;
    }

    private static final Comparator<Memo> NEWEST = Comparator.comparing((Memo m) -> nn(m.callDt))
            .thenComparing(m -> nn(m.regDt)).thenComparing(m -> m.id).reversed();

    // ======================= helpers =======================

    static JsonObject res(int code) {
        JsonObject r = new JsonObject();
        r.addProperty("resultCode", code);
        return r;
    }

    /** A failed answer still carries its list keys, as empty arrays (counts 0). */
    private static JsonObject failed(JsonObject r) {
        r.addProperty("resultCode", FAIL);
        return r;
    }

    private static JsonObject withList(JsonObject r, String... listKeys) {
        for (String k : listKeys) r.add(k, new JsonArray());
        return r;
    }

    /** start_num/end_num are 1-based and inclusive; (0,0) means all. */
    private static JsonObject paged(JsonObject q, String totalKey, String cntKey, String listKey, List<JsonObject> all) {
        int start = num(q, "start_num"), end = num(q, "end_num");
        List<JsonObject> page = all;
        if (start > 0 || end > 0) {
            int from = Math.max(start, 1) - 1, to = end > 0 ? Math.min(end, all.size()) : all.size();
            page = from < to ? all.subList(from, to) : List.of();
        }
        JsonObject r = res(OK);
        r.addProperty(totalKey, all.size());
        r.addProperty(cntKey, page.size());
        r.add(listKey, array(page));
        return r;
    }

    private static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    static String str(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    static int num(JsonObject q, String key) {
        try {
            return Integer.parseInt(nn(str(q, key)).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<String> strs(JsonObject q, String key) {
        List<String> l = new ArrayList<>();
        JsonElement e = q.get(key);
        if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> { if (x.isJsonPrimitive()) l.add(x.getAsString()); });
        else if (e != null && e.isJsonPrimitive()) l.add(e.getAsString());
        return l;
    }

    private static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

    private static String nn(String s) { return s == null ? "" : s; }

    private static String orOld(String s, String old) { return empty(s) ? old : s; }

    private static String yn(boolean b) { return b ? "Y" : "N"; }

    private static String now() { return LocalDateTime.now().format(DATE); }

    private static <T> List<T> orEmpty(List<T> l) { return l == null ? new ArrayList<>() : new ArrayList<>(l); }

    private static String join(List<Person> l, java.util.function.Function<Person, String> f) {
        return l.stream().map(f).map(Store::nn).collect(Collectors.joining(","));
    }

    /** Digits only; +82 / 0082 become the domestic leading 0. */
    static String digits(String s) {
        if (s == null) return "";
        String t = s.trim(), dg = t.replaceAll("\\D", "");
        if (t.startsWith("+82")) return "0" + dg.substring(2);
        if (dg.startsWith("0082")) return "0" + dg.substring(4);
        return dg;
    }

    /** Hangul syllables become their initial consonant (홍길동 → ㅎㄱㄷ); other characters stay. */
    static String initials(String s) {
        if (s == null) return null;
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) b.append(c >= 0xAC00 && c <= 0xD7A3 ? CHOSEONG.charAt((c - 0xAC00) / 588) : c);
        return b.toString();
    }

    /** Case-insensitive substring on any field, or on its initial consonants. An empty keyword matches all. */
    private static boolean matches(String key, String... fields) {
        if (empty(key)) return true;
        String k = key.trim().toLowerCase(Locale.ROOT);
        for (String f : fields)
            if (f != null && (f.toLowerCase(Locale.ROOT).contains(k) || initials(f).contains(k))) return true;
        return false;
    }

    /** Dotted integers; a missing or non-numeric part counts as 0 ("0" is below every real version). */
    static int compareVersions(String a, String b) {
        String[] x = nn(a).trim().split("\\."), y = nn(b).trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(part(x, i), part(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static int part(String[] v, int i) {
        if (i >= v.length) return 0;
        String dg = v[i].replaceAll("^(\\d*).*$", "$1");
        try {
            return dg.isEmpty() ? 0 : Integer.parseInt(dg);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    private static int maxSeq(String prefix, Stream<String> ids) {
        return ids.filter(i -> i != null && i.matches(prefix + "\\d+"))
                .mapToInt(i -> Integer.parseInt(i.substring(prefix.length()))).max().orElse(0);
    }
}
