#!/usr/bin/env python3
"""Dev-time helper (not run by the build): computes the flat transitive closure of Android
libraries the way Gradle does (highest version wins, version ranges/strict pins ignored,
AAR-vs-jar decided by each POM's <packaging>) and rewrites the block between
<!-- BEGIN androidx-closure --> and <!-- END androidx-closure --> in pom.xml.
Why: androidx POMs reference AARs without <type>aar</type> (Maven then looks for a .jar that
does not exist) and pin versions with ranges like [2.5.1,2.5.1] that make Maven's collection
fail ("Could not resolve version conflict"). So every Android library is listed flat, with
its real type and <exclusions>*</exclusions>; everything else (kotlinx, guava, javax.inject...)
is listed normally and resolved transitively by Maven.
Usage: tools/androidx-closure.py pom.xml   (roots: the <!-- androidx-root main|test G:A:V --> comments)"""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET

M2 = os.environ.get("M2_REPO", os.path.expanduser("~/.m2/repository"))
NS = "{http://maven.apache.org/POM/4.0.0}"
SKIP_GROUPS = ("org.jetbrains.kotlin",)      # kotlin-stdlib is managed by the pom itself
# one version per kotlinx family, whatever the libraries ask for
PIN = {f"kotlinx-coroutines-{m}": "1.9.0" for m in ("core", "core-jvm", "android", "test", "test-jvm")}
PIN.update({f"kotlinx-serialization-{m}": "1.7.3" for m in ("core", "core-jvm", "protobuf", "protobuf-jvm")})
SKIP = {"junit:junit", "org.hamcrest:hamcrest-core", "org.hamcrest:hamcrest-library"}

def pom_path(g, a, v):
    return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"

def fetch_poms(gavs):
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs:
        return
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                   f"<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
                   f"</exclusion></exclusions></dependency>" for g, a, v in gavs)
    d = tempfile.mkdtemp()
    with open(f"{d}/pom.xml", "w") as f:
        f.write(f"<project xmlns='http://maven.apache.org/POM/4.0.0'><modelVersion>4.0.0</modelVersion>"
                f"<groupId>tmp</groupId><artifactId>tmp</artifactId><version>1</version>"
                f"<dependencies>{deps}</dependencies></project>")
    subprocess.run(["mvn", "-q", "-B", "-f", f"{d}/pom.xml", "dependency:resolve"], check=True)

def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ""))
        else:  # alpha/beta/rc sort below a release
            m = re.match(r"([a-zA-Z]+)(\d*)", p)
            out.append((0, 0, p) if not m else (1 if m.group(1) in ("rc",) else 0, int(m.group(2) or 0), m.group(1)))
    return out + [(1.5, 0, "")]

def clean_version(v):
    # "[2.5.1]" / "[2.5.1,2.5.1]" / "[1.0,2.0)" -> lowest pinned version
    return re.sub(r"^[\[\(]\s*([^,\]\)]+).*$", r"\1", v.strip())

def read_pom(g, a, v):
    root = ET.parse(pom_path(g, a, v)).getroot()
    packaging = (root.findtext(f"{NS}packaging") or "jar").strip()
    props = {"project.version": v, "pom.version": v, "version": v}
    for p in root.findall(f"{NS}properties/*"):
        props[p.tag.replace(NS, "")] = (p.text or "").strip()
    deps, constraints = [], []
    for d in root.findall(f"{NS}dependencyManagement/{NS}dependencies/{NS}dependency"):
        ver = d.findtext(f"{NS}version")
        if ver and "$" not in ver and (d.findtext(f"{NS}scope") or "") != "import":
            constraints.append((d.findtext(f"{NS}groupId").strip(), d.findtext(f"{NS}artifactId").strip(), clean_version(ver)))
    for d in root.findall(f"{NS}dependencies/{NS}dependency"):
        scope = (d.findtext(f"{NS}scope") or "compile").strip()
        if scope not in ("compile", "runtime") or (d.findtext(f"{NS}optional") or "").strip() == "true":
            continue
        ver = d.findtext(f"{NS}version")
        if not ver:
            continue
        ver = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), ver)
        deps.append((d.findtext(f"{NS}groupId").strip(), d.findtext(f"{NS}artifactId").strip(), clean_version(ver)))
    return packaging, deps, constraints

def android_world(g):
    return g.startswith(("androidx.", "com.google.android.", "com.android.", "com.facebook.android",
                         "com.google.maps.android", "com.google.firebase", "com.google.accompanist")) or g in (
        "com.google.dagger", "io.coil-kt", "com.airbnb.android", "io.github.aakira")

def closure(roots):
    best = {}      # (g,a) -> version
    cons = {}      # (g,a) -> highest constraint version (Gradle alignment, e.g. all lifecycle-* equal)
    frontier = list(roots)
    while True:
        if not frontier:   # apply constraints of POMs' <dependencyManagement> to modules in the graph
            frontier = [(g, a, cv) for (g, a), cv in cons.items() if (g, a) in best and vkey(cv) > vkey(best[(g, a)])]
            if not frontier:
                return best
        fresh = []
        for g, a, v in sorted(frontier, key=lambda x: vkey(x[2]), reverse=True):
            if f"{g}:{a}" in SKIP or g in SKIP_GROUPS:
                continue
            if (g, a) in best and vkey(best[(g, a)]) >= vkey(v):
                continue
            best[(g, a)] = v
            fresh.append((g, a, v))
        fetch_poms(fresh)
        frontier = []
        for g, a, v in fresh:
            if android_world(g):
                _, deps, constraints = read_pom(g, a, v)
                frontier += deps
                for cg, ca, cv in constraints:
                    if (cg, ca) not in cons or vkey(cv) > vkey(cons[(cg, ca)]):
                        cons[(cg, ca)] = cv

def main():
    pom = sys.argv[1] if len(sys.argv) > 1 else "pom.xml"
    text = open(pom).read()
    roots = {"main": [], "test": []}
    for scope, gav in re.findall(r"<!--\s*androidx-root\s+(main|test)\s+(\S+)\s*-->", text):
        roots[scope].append(tuple(gav.split(":")))
    main_c = closure(roots["main"])
    test_c = closure(roots["main"] + roots["test"])
    lines = []
    for scope, c in (("compile", main_c), ("test", {k: v for k, v in test_c.items() if k not in main_c})):
        for (g, a), v in sorted(c.items()):
            if scope == "compile" and test_c[(g, a)] != v:
                v = test_c[(g, a)]          # one version for main and test

            v = PIN.get(a, v) if g == "org.jetbrains.kotlinx" else v
            packaging = "jar" if g == "org.jetbrains.kotlinx" else read_pom(g, a, v)[0]
            typ = "aar" if packaging == "aar" else "jar"
            excl = ("<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
                    if android_world(g) else "")
            sc = "" if scope == "compile" else "<scope>test</scope>"
            tp = "" if typ == "jar" else "<type>aar</type>"
            lines.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{tp}{sc}{excl}</dependency>")
    block = "<!-- BEGIN androidx-closure -->\n" + "\n".join(lines) + "\n    <!-- END androidx-closure -->"
    text = re.sub(r"<!-- BEGIN androidx-closure -->.*?<!-- END androidx-closure -->", lambda m: block, text, flags=re.S)
    open(pom, "w").write(text)
    print(f"{len(lines)} dependencies written", file=sys.stderr)

if __name__ == "__main__":
    main()
