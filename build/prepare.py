#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Copies src/main/java (and stubs/java, the stand-ins for libraries that no registry serves)
   into target/app-src, leaving out the files named in build/excluded-sources.txt.
2. Opens each AAR (Maven copies them to target/aars) and unpacks its classes.jar (and libs/*.jar) into target/classes; test-only AARs into
   target/test-classes. Maven itself puts no AAR on a class path.
3. Links the app's resources with the AARs' resources through Debian's aapt2 against
   framework-res.apk (API 29): target/app.ap_, and R.java for com.taltetor, the SDK, the grocery
   module and every library package into target/generated-sources/r.
4. Writes com/android/tools/test_config.properties, through which Robolectric finds the linked
   resources and the manifest.
"""
import fnmatch
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
EXTRA_APP_PACKAGES = ['com.dorvatia.recipeboxsdk', 'com.taltetor.ems_grocery_shopping']


def excluded_patterns():
    patterns = []
    with open(os.path.join(ROOT, 'build', 'excluded-sources.txt')) as f:
        for line in f:
            line = line.split('#', 1)[0].strip()
            if line:
                patterns.append(line)
    return patterns


def is_excluded(rel, patterns):
    for p in patterns:
        if p.endswith('/'):
            if rel.startswith(p):
                return True
        elif fnmatch.fnmatchcase(rel, p):
            return True
    return False


def sync_sources():
    out = os.path.join(TARGET, 'app-src')
    patterns = excluded_patterns()
    wanted = {}
    for base in ('src/main/java', 'stubs/java'):
        top = os.path.join(ROOT, base)
        for d, _, files in os.walk(top):
            for name in files:
                if not name.endswith(('.java', '.kt')):
                    continue
                src = os.path.join(d, name)
                rel = os.path.relpath(src, top)
                if base == 'src/main/java' and is_excluded(rel, patterns):
                    continue
                wanted[rel] = src
    for d, _, files in os.walk(out):
        for name in files:
            rel = os.path.relpath(os.path.join(d, name), out)
            if rel not in wanted:
                os.remove(os.path.join(d, name))
    for rel, src in wanted.items():
        dst = os.path.join(out, rel)
        if os.path.exists(dst) and open(dst, 'rb').read() == open(src, 'rb').read():
            continue
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        shutil.copyfile(src, dst)


def unpack_jar(jar, dest, tag):
    with zipfile.ZipFile(jar) as z:
        for info in z.infolist():
            name = info.filename
            if info.is_dir():
                continue
            if name.startswith('META-INF/') and name.endswith('.kotlin_module'):
                name = name[:-len('.kotlin_module')] + '-' + tag + '.kotlin_module'
            elif name.startswith('META-INF/') and not name.startswith('META-INF/services/'):
                continue
            path = os.path.join(dest, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with z.open(info) as src, open(path, 'wb') as dst:
                shutil.copyfileobj(src, dst)


def aar_dirs(kind):
    """Each AAR that Maven copied to target/aars/<kind>, opened into a folder of its own."""
    top = os.path.join(TARGET, 'aars', kind)
    if not os.path.isdir(top):
        return []
    dirs = []
    for name in sorted(os.listdir(top)):
        if not name.endswith('.aar'):
            continue
        d = os.path.join(TARGET, 'aars', 'open', name[:-4])
        if not os.path.isdir(d):
            with zipfile.ZipFile(os.path.join(top, name)) as z:
                z.extractall(d)
        dirs.append(d)
    return dirs


def unpack_classes():
    main = aar_dirs('main')
    main_names = {os.path.basename(d) for d in main}
    todo = [(d, os.path.join(TARGET, 'classes')) for d in main]
    todo += [(d, os.path.join(TARGET, 'test-classes')) for d in aar_dirs('test')
             if os.path.basename(d) not in main_names]
    for d, dest in todo:
        stamp = os.path.join(d, '.unpacked')
        if os.path.exists(stamp) and os.path.isdir(dest):
            continue
        tag = os.path.basename(d)
        jars = [os.path.join(d, 'classes.jar')]
        libs = os.path.join(d, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
        for i, jar in enumerate(jars):
            if os.path.exists(jar):
                unpack_jar(jar, dest, '%s-%d' % (tag, i))
        open(stamp, 'w').close()


def framework_attrs():
    cache = os.path.join(TARGET, 'res', 'framework-attrs.txt')
    if not os.path.exists(cache):
        os.makedirs(os.path.dirname(cache), exist_ok=True)
        dump = subprocess.run(['aapt2', 'dump', 'resources', FRAMEWORK], capture_output=True,
                              text=True, check=True).stdout
        names = sorted(set(re.findall(r'resource 0x0101\w+ attr/(\w+)', dump)))
        with open(cache, 'w') as f:
            f.write('\n'.join(names))
    return set(open(cache).read().split())


def api29_res(src, dst, known):
    """Copies an AAR's res folder, fitted to framework-res of API 29: folders qualified for a
    newer API are left out, and attributes that API 29 lacks are dropped (a declare-styleable
    keeps its field name through a local attr, android:lStar -> android_lStar)."""
    def unknown(name):
        return name not in known

    # aapt2 of API 29 has no <macro>: each @macro/x reference gets the macro's value in place.
    macros = {}
    for d, _, files in os.walk(src):
        for name in files:
            if name.endswith('.xml'):
                text = open(os.path.join(d, name), encoding='utf-8').read()
                macros.update(re.findall(r'<macro name="(\w+)">([^<]*)</macro>', text))

    for d, _, files in os.walk(src):
        rel = os.path.relpath(d, src)
        m = re.search(r'-v(\d+)', rel)
        if m and int(m.group(1)) > 29:
            continue
        for name in files:
            path = os.path.join(d, name)
            out = os.path.join(dst, rel, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not name.endswith('.xml'):
                shutil.copyfile(path, out)
                continue
            text = open(path, encoding='utf-8').read()
            text = re.sub(r'\s*<macro name="\w+">[^<]*</macro>', '', text)
            text = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)
            text = re.sub(r'<attr name="android:(\w+)"\s*/>',
                          lambda m: m.group(0) if not unknown(m.group(1))
                          else '<attr name="android_%s" format="reference|float|dimension|color|integer|boolean|string"/>' % m.group(1), text)
            text = re.sub(r'\s*<item name="android:(\w+)">[^<]*</item>',
                          lambda m: m.group(0) if not unknown(m.group(1)) else '', text)
            text = re.sub(r'\s+android:(\w+)="[^"]*"',
                          lambda m: m.group(0) if not unknown(m.group(1)) else '', text)
            with open(out, 'w', encoding='utf-8') as f:
                f.write(text)


def digest(folder, skip=None):
    h = hashlib.sha1()
    for d, _, files in sorted(os.walk(folder)):
        for name in sorted(files):
            p = os.path.join(d, name)
            if p == skip:
                continue
            h.update(p.encode())
            h.update(open(p, 'rb').read())
    return h.hexdigest()


def link_resources():
    resdir = os.path.join(TARGET, 'res')
    os.makedirs(resdir, exist_ok=True)
    known = framework_attrs()
    libs = []
    packages = list(EXTRA_APP_PACKAGES)
    for d in aar_dirs('main'):
        manifest = os.path.join(d, 'AndroidManifest.xml')
        if os.path.exists(manifest):
            m = re.search(r'package="([\w.]+)"', open(manifest, encoding='utf-8').read())
            if m and m.group(1) not in packages:
                packages.append(m.group(1))
        res = os.path.join(d, 'res')
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        tag = os.path.basename(d)
        flat = os.path.join(resdir, tag + '.zip')
        if not os.path.exists(flat):
            fitted = os.path.join(resdir, 'fitted', tag)
            shutil.rmtree(fitted, ignore_errors=True)
            api29_res(res, fitted, known)
            subprocess.run(['aapt2', 'compile', '--dir', fitted, '-o', flat], check=True)
        libs.append(flat)
    app_res = os.path.join(ROOT, 'src', 'main', 'res')
    public = os.path.join(app_res, 'values', 'public.xml')
    inputs = digest(app_res, skip=public) + digest(os.path.join(ROOT, 'src', 'main', 'assets')) + \
        hashlib.sha1(open(os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'), 'rb').read()
                     + ' '.join(libs).encode()).hexdigest()
    stamp = os.path.join(resdir, 'link.sha1')
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    if os.path.exists(stamp) and open(stamp).read() == inputs and os.path.isdir(gen):
        return
    plain = os.path.join(resdir, 'app-res')
    shutil.rmtree(plain, ignore_errors=True)
    shutil.copytree(app_res, plain, ignore=lambda d, names: ['public.xml'] if d.endswith('values') else [])
    app_flat = os.path.join(resdir, 'app.zip')
    if os.path.exists(app_flat):
        os.remove(app_flat)
    subprocess.run(['aapt2', 'compile', '--dir', plain, '-o', app_flat], check=True)
    # First link: which names the app and its libraries define. Then public.xml pins each of
    # them that an AppResources file names to the id given there, and the second link keeps it.
    link(libs, [app_flat], packages, gen)
    dump = subprocess.run(['aapt2', 'dump', 'resources', os.path.join(TARGET, 'app.ap_')],
                          capture_output=True, text=True, check=True).stdout
    defined = {}
    for rtype, name in re.findall(r'resource 0x7f\w+ (\w+)/([\w.]+)', dump):
        defined[(rtype, name.replace('.', '_'))] = name
    entries = []
    for (rtype, field), value in sorted(app_resources_ids().items(), key=lambda e: e[1]):
        if (rtype, field) in defined:
            entries.append('    <public type="%s" name="%s" id="0x%08x" />' % (rtype, defined[(rtype, field)], value))
    text = '<?xml version="1.0" encoding="utf-8"?>\n<!-- Made by build/prepare.py: the ids that the AppResources files give. -->\n<resources>\n%s\n</resources>\n' % '\n'.join(entries)
    if not os.path.exists(public) or open(public).read() != text:
        with open(public, 'w') as f:
            f.write(text)
    public_flat = os.path.join(resdir, 'public')
    shutil.rmtree(public_flat, ignore_errors=True)
    os.makedirs(public_flat)
    subprocess.run(['aapt2', 'compile', public, '-o', public_flat], check=True)
    link(libs, [app_flat] + [os.path.join(public_flat, f) for f in os.listdir(public_flat)], packages, gen)
    with open(stamp, 'w') as f:
        f.write(inputs)


def app_resources_ids():
    ids = {}
    for path in ('com/taltetor/AppResources.java', 'com/dorvatia/recipeboxsdk/AppResources.java',
                 'com/taltetor/ems_grocery_shopping/AppResources.java'):
        rtype = None
        for line in open(os.path.join(ROOT, 'src', 'main', 'java', path), encoding='utf-8'):
            m = re.match(r'\s*public static final class (\w+)', line)
            if m:
                rtype = m.group(1)
                continue
            m = re.match(r'\s*public static int (\w+) = (\d+|0x[0-9a-fA-F]+);', line)
            if m and rtype != 'styleable':
                ids[(rtype, m.group(1))] = int(m.group(2), 0)
    return ids


def link(libs, app_flats, packages, gen):
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt2', 'link', '-I', FRAMEWORK,
           '--manifest', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
           '--auto-add-overlay', '--no-version-vectors',
           '--java', gen, '--extra-packages', ':'.join(packages),
           '--output-text-symbols', os.path.join(TARGET, 'R.txt'),
           '-o', os.path.join(TARGET, 'app.ap_')]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    for flat in libs:
        cmd += ['-R', flat]
    for flat in app_flats:
        cmd += ['-R', flat]
    subprocess.run(cmd, check=True)


def write_test_config():
    folder = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'app.ap_'))
        f.write('android_merged_manifest=%s\n'
                % os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'))
        f.write('android_merged_assets=%s\n' % os.path.join(ROOT, 'src', 'main', 'assets'))
        f.write('android_custom_package=com.taltetor\n')


if __name__ == '__main__':
    sync_sources()
    unpack_classes()
    link_resources()
    write_test_config()
    sys.exit(0)
