#!/usr/bin/env python3
"""Prepares what Maven alone can't do for this Android app, before `mvn` runs:

1. fetches the Android libraries listed in build/deps.txt (through Maven, from its own repositories),
2. puts each AAR's classes.jar on a file repository (target/repo) under the AAR's own coordinates,
3. builds the resource APK and every library's R class with Debian's aapt,
4. links the sources that are not on build/left-out.txt into target/src (the tree Maven compiles).
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# Copies of library classes that would shadow the real ones: never compiled.
NEVER = ('src/main/java/kotlin/', 'src/main/java/coil/', 'src/main/java/androidx/')


def deps():
    """Rows of deps.txt: group, artifact, version, extension, classifier ('' or e.g. release)."""
    out = []
    for line in open(os.path.join(ROOT, 'build', 'deps.txt')):
        line = line.strip()
        if line and not line.startswith('#'):
            f = line.split(':')
            out.append((f[0], f[1], f[2], f[3], next((x for x in f[4:] if x != 'test'), '')))
    return out


def fetch(items):
    """Copies every artifact of deps.txt, and the Compose compiler plugin, to target/deps."""
    stamp = os.path.join(T, 'deps', '.stamp')
    key = hashlib.sha1(open(os.path.join(ROOT, 'build', 'deps.txt'), 'rb').read()).hexdigest()
    if os.path.exists(stamp) and open(stamp).read() == key:
        return
    rows = []
    for g, a, v, ext, cls in items:
        rows.append(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                    f'<type>{ext}</type>' + (f'<classifier>{cls}</classifier>' if cls else '') +
                    f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                    f'</exclusion></exclusions></dependency>')
    rows.append('<dependency><groupId>org.jetbrains.kotlin</groupId>'
                '<artifactId>kotlin-compose-compiler-plugin-embeddable</artifactId><version>2.3.21</version>'
                '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
                '</dependency>')
    os.makedirs(os.path.join(T, 'fetch'), exist_ok=True)
    with open(os.path.join(T, 'fetch', 'pom.xml'), 'w') as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                '<groupId>local</groupId><artifactId>fetch</artifactId><version>1</version><packaging>pom</packaging>'
                '<dependencies>' + ''.join(rows) + '</dependencies></project>')
    shutil.rmtree(os.path.join(T, 'deps'), ignore_errors=True)
    subprocess.run(['mvn', '-B', '-q', '-f', os.path.join(T, 'fetch', 'pom.xml'),
                    'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies',
                    '-DoutputDirectory=' + os.path.join(T, 'deps'), '-Dmdep.prependGroupId=true'], check=True)
    open(stamp, 'w').write(key)


def clean_res(src, dst):
    """aapt v1 reads neither `<id name=..>` nor android:lStar: rewrite the one, drop the other."""
    for d, _, files in os.walk(src):
        for name in files:
            p = os.path.join(d, name)
            q = os.path.join(dst, os.path.relpath(p, src))
            os.makedirs(os.path.dirname(q), exist_ok=True)
            if name.endswith('.xml'):
                s = open(p, encoding='utf-8').read()
                s = re.sub(r'<id\s+name=', '<item type="id" name=', s)
                s = re.sub(r'\s*android:lStar="[^"]*"', '', s)
                s = re.sub(r'<attr\s+name="android:lStar"\s*/>', '', s)
                open(q, 'w', encoding='utf-8').write(s)
            else:
                shutil.copyfile(p, q)


def flatten(items):
    """Installs each AAR's classes as a plain jar with a dependency-free POM, and keeps its res and package."""
    repo = os.path.join(T, 'repo')
    res_dirs, packages = [], []
    for g, a, v, ext, cls in items:
        if ext != 'aar':
            continue
        aar = os.path.join(T, 'deps', f'{g}.{a}-{v}' + (f'-{cls}' if cls else '') + '.aar')
        out = os.path.join(repo, *g.split('.'), a, v)
        os.makedirs(out, exist_ok=True)
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            jar = os.path.join(out, f'{a}-{v}.jar')
            if 'classes.jar' in names:
                with open(jar, 'wb') as f:
                    f.write(z.read('classes.jar'))
            else:
                zipfile.ZipFile(jar, 'w').close()
            with open(os.path.join(out, f'{a}-{v}.pom'), 'w') as f:
                f.write(f'<project><modelVersion>4.0.0</modelVersion><groupId>{g}</groupId><artifactId>{a}</artifactId>'
                        f'<version>{v}</version></project>')
            manifest = z.read('AndroidManifest.xml').decode('utf-8')
            m = re.search(r'package="([^"]+)"', manifest)
            if m:
                packages.append(m.group(1))
            if any(n.startswith('res/') and not n.endswith('/') for n in names):
                raw = os.path.join(T, 'aar-raw', f'{g}.{a}')
                shutil.rmtree(raw, ignore_errors=True)
                z.extractall(raw, [n for n in names if n.startswith('res/')])
                clean = os.path.join(T, 'aar-res', f'{g}.{a}')
                shutil.rmtree(clean, ignore_errors=True)
                clean_res(os.path.join(raw, 'res'), clean)
                res_dirs.append(clean)
    return res_dirs, packages


def aapt(res_dirs, packages):
    gen = os.path.join(T, 'gen-r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--non-constant-id', '--no-version-vectors', '-m',
           '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'), '-I', FRAMEWORK,
           '-F', os.path.join(T, 'resources.ap_'), '-J', gen, '--min-sdk-version', '21', '--target-sdk-version', '35',
           '--extra-packages', ':'.join(sorted(set(p for p in packages if p != 'com.gallera.stream'))),
           '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for d in res_dirs:
        cmd += ['-S', d]
    subprocess.run(cmd, check=True)
    # The app's own R.java (first commit, fixed ids) stays; aapt's copy of it goes.
    os.remove(os.path.join(gen, 'com', 'gallera', 'stream', 'R.java'))
    cfg = os.path.join(T, 'test-config', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write(f'android_resource_apk={os.path.join(T, "resources.ap_")}\n'
                f'android_merged_manifest={os.path.join(ROOT, "src", "main", "AndroidManifest.xml")}\n'
                'android_custom_package=com.gallera.stream\n')


def link_sources():
    left_out = set()
    for line in open(os.path.join(ROOT, 'build', 'left-out.txt'), encoding='utf-8'):
        if line.strip() and not line.startswith('#'):
            left_out.add(line.split('\t')[0].strip())
    dst = os.path.join(T, 'src')
    # Classes of an earlier build would stand in for files that are now left out.
    for d in (dst, os.path.join(T, 'classes'), os.path.join(T, 'test-classes')):
        shutil.rmtree(d, ignore_errors=True)
    base = os.path.join(ROOT, 'src', 'main', 'java')
    for d, _, files in os.walk(base):
        for name in files:
            rel = os.path.relpath(os.path.join(d, name), ROOT)
            if rel in left_out or rel.startswith(NEVER):
                continue
            q = os.path.join(dst, os.path.relpath(os.path.join(d, name), base))
            os.makedirs(os.path.dirname(q), exist_ok=True)
            os.symlink(os.path.join(d, name), q)


def main():
    items = deps()
    fetch(items)
    res_dirs, packages = flatten(items)
    aapt(res_dirs, packages)
    link_sources()


if __name__ == '__main__':
    main()
